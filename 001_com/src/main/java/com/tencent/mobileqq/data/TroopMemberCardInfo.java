/*
 * Stores a member's card by troop uin and member uin; all its fields are plain columns with no
 * checks.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;

/**
 * The card a member fills in for one troop: name, sex, phone, mail and a note.
 */
public class TroopMemberCardInfo extends Entity {
    public String troopuin;
    public String memberuin;
    public String name;
    public byte sex;
    public String tel;
    public String email;
    public String memo;
}
