package com.tencent.bmqq.store;

import de.greenrobot.dao.Property;

/**
 * Properties of entity License.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class LicenseDao$Properties {
    /**
     * Column index 0 matches the order in createTable and bindValues; false marks it as not a
     * primary key.
     */
    public final static Property uin = new Property(0, String.class, "uin", false, "UIN");
}
