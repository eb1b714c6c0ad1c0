/*
 * Copies three text fields out of a troop entity into a small serializable value. Later changes to
 * the entity do not reach the copy.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.data.TroopInfo;

import java.io.Serializable;

/**
 * A troop as an intent carries it (TroopInfo is a stored entity): its uin, code and name.
 */
public class TroopInfoProxy implements Serializable
{
    public final String troopuin;
    public final String troopcode;
    public final String troopname;

    public TroopInfoProxy(TroopInfo troopInfo)
    {
        this.troopuin = troopInfo.troopuin;
        this.troopcode = troopInfo.troopcode;
        this.troopname = troopInfo.troopname;
    }
}
