/*
 * Stores one CRM tag per tagId, with its name, type and version; the ids in CrmUserInfo's tag list
 * point at tagId.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * A customer tag of the enterprise account, as the tag list of the CRM service gives it.
 */
public class FriendTag extends Entity {
    @unique
    public int tagId;
    public String tagName;
    public int tagType;
    public int version;
}
