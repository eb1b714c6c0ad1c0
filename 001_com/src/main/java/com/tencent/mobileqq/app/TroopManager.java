/*
 * Keeps no troop state of its own. Each call asks the friend manager for the group keyed "-1003"
 * and treats the result as TroopInfo, and a lookup scans that list from the start.
 */
package com.tencent.mobileqq.app;

import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;

import java.util.ArrayList;

import mqq.manager.Manager;

/**
 * The account's troops (manager 48), as the friend manager keeps them.
 */
public class TroopManager implements Manager
{
    private final QQAppInterface app;

    public TroopManager(QQAppInterface app)
    {
        this.app = app;
    }

    public ArrayList<TroopInfo> getTroopList()
    {
        return (ArrayList) ((FriendManager) app.getManager(8)).getGroupMembers("-1003");
    }

    /** The account's troop of the code, or null. */
    public TroopInfo getTroopInfoByCode(String troopCode)
    {
        for (TroopInfo troop : getTroopList())
        {
            // equals is called on the argument, so troopCode must not be null. The first troop
            // whose troopcode matches is returned.
            if (troopCode.equals(troop.troopcode))
            {
                return troop;
            }
        }
        return null;
    }

    @Override
    public void onDestroy()
    {
    }
}
