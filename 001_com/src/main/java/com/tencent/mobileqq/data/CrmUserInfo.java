/*
 * Stores a CRM customer by client uin, with his openid. The tag list is filled only when the
 * object is built from the CRM answer; it is not stored, and the empty constructor leaves it
 * unset.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;
import com.tencent.mobileqq.persistence.unique;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.cmd0x3ad.cmd0x3ad$UserInfo;

/**
 * A customer of the enterprise account as the CRM service knows him (a WeChat one with his
 * openid), with the ids of the tags (FriendTag.tagId) he carries. The tag ids are kept in memory
 * only.
 */
public class CrmUserInfo extends Entity implements Serializable {
    /**
     * A fixed version keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @unique
    public long uin;
    /** A WeChat customer's openid, empty for others. */
    public String openid;
    @notColumn
    public List tagList;

    public CrmUserInfo() {
    }

    /** The customer (his client id) and his tags as the CRM service answers them. */
    public CrmUserInfo(cmd0x3ad$UserInfo userInfo) {
        uin = userInfo.uint64_clientid.get();
        openid = userInfo.string_openid.get();
        // Copied into a new ArrayList, so changing either list leaves the other alone.
        tagList = new ArrayList(userInfo.rpt_uint32_tag_list.get());
    }
}
