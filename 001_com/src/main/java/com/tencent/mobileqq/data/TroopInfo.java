/*
 * Stores one troop per troopuin. Its code, owner, name, notes and administrators are kept as text,
 * and its flag, class, option and size numbers as plain columns, none of which this class reads.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A troop (group chat) the account belongs to, one row per troop uin.
 */
public class TroopInfo extends Entity {
    @unique
    public String troopuin;
    public String troopcode;
    public String troopowneruin;
    public String troopname;
    public String troopmemo;
    public String fingertroopmemo;
    /** Uins of the troop's administrators. */
    public String Administrator;
    public short troopface;
    public int troopmask;
    public int trooptype;
    public long troopCreateTime;
    public long dwGroupFlag;
    public long dwGroupFlagExt;
    public long dwGroupClassExt;
    public long dwAdditionalFlag;
    public long dwTimeStamp;
    public short cGroupOption;
    public short cGroupLevel;
    public int wMemberMax;
    public int wMemberNum;
    public int wSpecialClass;
    public boolean isNewTroop;
}
