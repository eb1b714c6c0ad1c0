package com.tencent.bmqq.store;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Department.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DepartmentDao$Properties {
    /**
     * The first index is the column position in DEPARTMENT; true marks UID as the primary key. The
     * field is named uid while the entity field is departmentId.
     */
    public final static Property uid = new Property(0, long.class, "uid", true, "UID");
    public final static Property ts = new Property(1, long.class, "ts", false, "TS");
    public final static Property memberTs = new Property(2, long.class, "memberTs", false, "MEMBER_TS");
    public final static Property name = new Property(3, String.class, "name", false, "NAME");
    public final static Property pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
    public final static Property pinyinInitial = new Property(5, String.class, "pinyinInitial", false, "PINYIN_INITIAL");
    public final static Property childMemberCount = new Property(6, int.class, "childMemberCount", false, "CHILD_MEMBER_COUNT");
    public final static Property childDepCount = new Property(7, int.class, "childDepCount", false, "CHILD_DEP_COUNT");
    public final static Property descendantMemberCount = new Property(8, int.class, "descendantMemberCount", false, "DESCENDANT_MEMBER_COUNT");
};
