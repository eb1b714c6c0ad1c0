/*
 * Stores one troop member per troop uin and member uin, with his troop nick, friend nick, alias
 * and face id.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;

/**
 * A member of a troop, one row per troop uin and member uin.
 */
public class TroopMemberInfo extends Entity {
    public String troopuin;
    public String memberuin;
    /** The name the member gave himself in the troop. */
    public String troopnick;
    public String friendnick;
    public String alias;
    public short faceid;
}
