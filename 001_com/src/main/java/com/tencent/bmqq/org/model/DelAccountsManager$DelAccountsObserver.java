/*
 * Receives the result of fetching the organization's deleted accounts and passes it to its
 * DelAccountsManager; on failure it only logs.
 */
package com.tencent.bmqq.org.model;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.service.message.MessageCache;

import java.util.HashMap;

public class DelAccountsManager$DelAccountsObserver extends BmqqBusinessObserver
{
  final DelAccountsManager manager;

  public DelAccountsManager$DelAccountsObserver(DelAccountsManager manager)
  {
    this.manager = manager;
  }

  @Override
  protected void onGetOrgDelAccounts(boolean success, HashMap params)
  {
    if (success)
    {
      DelAccountsManager.logDebug(this.manager, "Get ORG Del Accounts succeeded!");
      // The server time is stored as the last fetch time before the lists are queued; the uin and
      // time arrays are paired by index.
      this.manager.setLastDelAccountsTime(MessageCache.getServerTime());
      long[] delUins = (long[])params.get("del_uin_list");
      long[] delTimes = (long[])params.get("del_time_list");
      DelAccountsManager.sendDelAccountMessagesFor(this.manager, delUins, delTimes);
      return;
    }
    DelAccountsManager.logDebug(this.manager, "Get ORG Del Accounts failed!");
  }
}
