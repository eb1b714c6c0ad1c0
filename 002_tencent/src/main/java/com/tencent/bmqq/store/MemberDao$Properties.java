package com.tencent.bmqq.store;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Member.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class MemberDao$Properties {
    /**
     * Index 0 is the primary key; every index below must match the column order in createTable,
     * bindValues and readEntity.
     */
    public final static Property uin = new Property(0, String.class, "uin", true, "UIN");
    public final static Property ts = new Property(1, long.class, "ts", false, "TS");
    public final static Property account = new Property(2, String.class, "account", false, "ACCOUNT");
    public final static Property name = new Property(3, String.class, "name", false, "NAME");
    public final static Property pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
    public final static Property pinyinInitial = new Property(5, String.class, "pinyinInitial", false, "PINYIN_INITIAL");
    public final static Property gender = new Property(6, byte.class, "gender", false, "GENDER");
    public final static Property activeFlag = new Property(7, int.class, "activeFlag", false, "ACTIVE_FLAG");
    public final static Property phone = new Property(8, String.class, "phone", false, "PHONE");
    public final static Property telephone = new Property(9, String.class, "telephone", false, "TELEPHONE");
    public final static Property email = new Property(10, String.class, "email", false, "EMAIL");
    public final static Property duty = new Property(11, String.class, "duty", false, "DUTY");
    public final static Property clients = new Property(12, byte.class, "clients", false, "CLIENTS");
    public final static Property status = new Property(13, int.class, "status", false, "STATUS");
    /**
     * Declared boolean but stored as INTEGER 1 or 0, so queries must compare against numbers.
     */
    public final static Property online = new Property(14, boolean.class, "online", false, "ONLINE");
    public final static Property fax = new Property(15, String.class, "fax", false, "FAX");
    /**
     * Holds the two-character name and account initials built in Member, indexed for lookup.
     */
    public final static Property firstChar = new Property(16, String.class, "firstChar", false, "FIRST_CHAR");
}
