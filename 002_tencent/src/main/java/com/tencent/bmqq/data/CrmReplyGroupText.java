/*
 * A persisted, name-keyed group of text replies whose items are stored as one string column joined
 * by a separator. addItem keeps that string in step with the list, and initItemList rebuilds the
 * list from the string after loading.
 */
package com.tencent.bmqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.notColumn;
import com.tencent.mobileqq.persistence.unique;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CrmReplyGroupText extends Entity {
    @notColumn
    public static final String splitStr = "##;##";
    public static final String tableName = "CrmReplyGroupText";
    public String itemListStr = "";
    @notColumn
    public List itemList = null;
    @unique
    public String name = "";

    public CrmReplyGroupText() {
        this.itemList = new ArrayList();
    }

    public CrmReplyGroupText(String name) {
        this.name = name;
        this.itemList = new ArrayList();
    }

    public List getItemList() {
        return this.itemList;
    }

    public void addItem(String item) {
        this.itemList.add(item);
        resetItemListStr();
    }

    /**
     * Joins items with the separator and no trailing separator, so ["a", "b"] becomes "a##;##b".
     */
    private void resetItemListStr() {
        StringBuilder itemStr = new StringBuilder();
        int len = this.itemList.size();
        for (int i = 0; i < len; i++) {
            itemStr.append((String) this.itemList.get(i));
            if (i < len - 1) {
                itemStr.append(splitStr);
            }
        }
        this.itemListStr = itemStr.toString();
    }

    public void initItemList() {
        // split treats the separator as a regex, and it has no special characters. An empty string
        // yields one empty item, and trailing empty items are dropped.
        String[] itemStrArr = this.itemListStr.split(splitStr);
        if (itemStrArr != null) {
            this.itemList = new ArrayList(Arrays.asList(itemStrArr));
        }
    }

    @Override
    public String getTableName() {
        return "CrmReplyGroupText";
    }
}
