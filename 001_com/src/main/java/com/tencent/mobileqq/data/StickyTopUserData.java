/*
 * Stores pinned conversations, one row per uin, with the session type and the pin time.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A conversation pinned to the top of the recent list, with the time (in seconds) it was pinned.
 */
public class StickyTopUserData extends Entity {
    @unique
    public String uin;
    public int type;
    public long stickyTopTime;
}
