/*
 * Stores members by discussion uin and member uin, with the name and the account's remark.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;

/**
 * A member of a discussion, one row per discussion uin and member uin.
 */
public class DiscussionMemberInfo extends Entity {
    public String discussionUin;
    public String memberUin;
    public String memberName;
    /** The remark the account gave the member. */
    public String inteRemark;
    @notColumn
    public String displayedNamePinyinFirst;
}
