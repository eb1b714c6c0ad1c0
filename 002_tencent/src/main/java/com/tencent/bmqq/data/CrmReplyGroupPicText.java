/*
 * A persisted group of picture-text reply items with an id, name, timestamps and version. Items
 * live in itemList, which is not a column. addItem validates each item and inserts or replaces it
 * by id, and removeItem drops it.
 */
package com.tencent.bmqq.data;

import android.text.TextUtils;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;
import com.tencent.mobileqq.persistence.unique;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

public class CrmReplyGroupPicText extends Entity {
    static final String TAG = "CrmReplyGroupPicText";
    public static final String tableName = "CrmReplyGroupPicText";
    public int createTime = 0;
    /**
     * This is not a table column, so items are not saved with the group row.
     */
    @notColumn
    public List itemList = null;
    public String name = "";

    @unique
    public int id = 0;

    public int modifyTime = 0;
    public int version = 0;

    public CrmReplyGroupPicText() {
        this.itemList = new ArrayList();
    }

    public CrmReplyGroupPicText(int id, String name, int modifyTime, int createTime) {
        this.id = id;
        this.name = name;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
        this.itemList = new ArrayList();
    }

    public List getItemList() {
        return this.itemList;
    }

    public void addItem(CrmReplyPicText item) {
        if (item == null && QLog.isColorLevel()) {
            QLog.d(TAG, 2, "addItem addItem is null");
        }
        int id = item.id;
        String title = item.title;
        String url = item.url;
        // Items with a non-positive id or an empty title or url are logged and dropped.
        if (id <= 0 || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "addItem add fail, id: " + id + " | title: " + title + " | url: " + url);
            }
        } else {
            // Items are upserted by id: a match is replaced in place, keeping its position, and
            // otherwise the item is appended. With items of ids 3 and 5, adding id 5 replaces
            // index 1, and adding id 7 makes a third entry.
            int pos = -1;
            int len = this.itemList.size();
            for (int i = 0; i < len; i++) {
                if (((CrmReplyPicText) this.itemList.get(i)).id == item.id) {
                    pos = i;
                    break;
                }
            }
            if (pos == -1) {
                this.itemList.add(item);
            } else {
                this.itemList.set(pos, item);
            }
        }
    }

    public void removeItem(CrmReplyPicText item) {
        this.itemList.remove(item);
    }

    @Override
    public String getTableName() {
        return tableName;
    }
}
