/*
 * Stores one discussion per uin with its name, owner, sequence and times. The owner and the face
 * members are kept as text, and hasCollect is a plain flag column.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A discussion (ad-hoc group chat) the account takes part in, one row per discussion uin.
 */
public class DiscussionInfo extends Entity {
    @unique
    public String uin;
    public String discussionName;
    public String ownerUin;
    public long infoSeq;
    public long createTime;
    public long timeSec;
    /** Uins of the members whose faces make up the discussion's face. */
    public String faceUinSet;
    public boolean hasCollect;
}
