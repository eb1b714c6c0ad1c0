/*
 * A persisted picture-text reply item keyed uniquely by id, carrying its content, title, url,
 * resource id, group link, timestamps and version.
 */
package com.tencent.bmqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

public class CrmReplyPicText extends Entity {
    public static final String tableName = "CrmReplyPicText";
    public String content = "";
    public int createTime = 0;

    /**
     * -1 marks an unset id, and CrmReplyGroupPicText.addItem rejects any id at or below zero.
     */
    @unique
    public int id = -1;

    public int groupId = -1;
    public String groupName = "";

    public String resId = null;
    public String title = null;
    public int updateTime = 0;
    public String url = null;
    public int version = 0;

    public CrmReplyPicText() {
    }

    /**
     * groupName is not set here and keeps its empty default.
     */
    public CrmReplyPicText(int id, String content, int version, int groupId, int createTime, String resId, int updateTime, String url, String title) {
        this.id = id;
        this.content = content;
        this.version = version;
        this.groupId = groupId;
        this.createTime = createTime;
        this.resId = resId;
        this.updateTime = updateTime;
        this.url = url;
        this.title = title;
    }

    @Override
    public String getTableName() {
        return tableName;
    }
}
