/*
 * Stores the account's contacts, one row per uin, with their names, status and online flags.
 * isFriend tells friends from other contacts by groupid alone.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A contact of the account, one row per uin. A friend sits in a friend group (groupid >= 0); rows
 * with a negative groupid are contacts that are not friends.
 */
public class Friends extends Entity {
    @unique
    public String uin;
    public String name;
    public String remark;
    public String alias;
    public String signature;
    public short faceid;
    public int groupid;
    public byte status;
    public byte detalStatusFlag;
    public byte sqqOnLineState;
    public boolean isMqqOnLine;
    public int isIphoneOnline;
    public byte sqqtype;
    public byte cSpecialFlag;
    public byte memberLevel;
    public byte isRemark;
    public long datetime;
    /** Spelling of the name that lists sort and index by. */
    public String mCompareSpell;

    public boolean isFriend() {
        // Group 0 counts as a friend's group, while any negative groupid, such as -1, marks a
        // contact who is not a friend.
        return groupid >= 0;
    }
}
