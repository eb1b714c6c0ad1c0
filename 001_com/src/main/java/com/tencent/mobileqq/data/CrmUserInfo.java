package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;
import com.tencent.mobileqq.persistence.unique;

import java.io.Serializable;
import java.util.List;

/**
 * A customer of the enterprise account as the CRM service knows him, with the ids of the tags
 * (FriendTag.tagId) he carries. The tag ids are kept in memory only.
 */
public class CrmUserInfo extends Entity implements Serializable {
    private static final long serialVersionUID = 1L;

    @unique
    public long uin;
    @notColumn
    public List tagList;
}
