/*
 * Offers a lazily made singleton and a static lookup that opens an account's entity manager, reads
 * one TroopInfo by troop uin and closes the manager again.
 */
package com.tencent.mobileqq.utils;

import com.tencent.mobileqq.data.QQEntityManagerFactory;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * Reads settings from an account's stored data outside its runtime.
 */
public class DBUtils
{
    private static DBUtils instance;

    /**
     * The method is synchronized, so two first calls made at the same time still create only one
     * instance.
     */
    public static synchronized DBUtils getDBUtils()
    {
        if (instance == null)
        {
            instance = new DBUtils();
        }
        return instance;
    }

    /**
     * How the troop's messages reach the account's computer. The back end keeps one receive mode
     * a member for all his clients, so it is the troop's stored mode, notify (1) for a troop not
     * stored. The account's data is not encrypted here, so its key opens nothing.
     */
    public static int getTroopMsgFilterPC(String troopUin, String selfUin, String accountKey)
    {
        EntityManager em = new QQEntityManagerFactory(selfUin).createEntityManager();
        TroopInfo troop = (TroopInfo) em.find(TroopInfo.class, troopUin);
        em.close();
        // A stored troopmask of 0 is treated like a missing troop and both give 1; any other mask
        // is returned unchanged.
        return troop == null || troop.troopmask == 0 ? 1 : troop.troopmask;
    }
}
