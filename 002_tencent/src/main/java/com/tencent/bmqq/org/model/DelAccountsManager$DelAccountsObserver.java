/*
 * Receives the result of the deleted-accounts request. On success it stores the current time as
 * the last fetch time and hands the returned uin and time arrays to its DelAccountsManager for
 * queuing; on failure it only logs.
 */
package com.tencent.bmqq.org.model;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.service.message.MessageCache;

import java.util.HashMap;

public class DelAccountsManager$DelAccountsObserver extends BmqqBusinessObserver
{
    final DelAccountsManager manager;

    public DelAccountsManager$DelAccountsObserver(DelAccountsManager delAccountsManager) {
        manager = delAccountsManager;
    }

    @Override
    protected void onGetDelAccounts(boolean success, HashMap data) {
        if (success) {
            DelAccountsManager.logDebugFor(manager, "Get ORG Del Accounts succeeded!");
            manager.saveLastDelAccountsTimestamp(MessageCache.getCurrentTime());
            // A missing array arrives as null, which enqueueDelAccounts rejects without posting
            // anything, yet the saved fetch time has already moved forward by then.
            long delUinList[] = (long[]) data.get("del_uin_list");
            long delTimeList[] = (long[]) data.get("del_time_list");
            DelAccountsManager.enqueueDelAccountsFor(manager, delUinList, delTimeList);
        } else {
            DelAccountsManager.logDebugFor(manager, "Get ORG Del Accounts failed!");
        }
    }
}
