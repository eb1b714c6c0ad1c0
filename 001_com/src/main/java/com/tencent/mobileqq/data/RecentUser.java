/*
 * Stores recent-list entries by peer uin and session type, with the name shown and the last
 * message time; msg is held in memory only.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;

/**
 * An entry of the recent conversation list: a peer uin of one session type (0 friend, 1 troop,
 * 3000 discussion, ...).
 */
public class RecentUser extends Entity {
    public String uin;
    public int type;
    public String troopUin;
    public String displayName;
    public long lastmsgtime;
    /** The last message as the list shows it. */
    @notColumn
    public Object msg;
}
