/*
 * Maps Department entities to the DEPARTMENT SQLite table for greenDAO. Properties ties each field
 * to a column index and name, and createTable and dropTable manage the schema. bindValues and the
 * two readEntity methods convert in both directions using the same column order. The key id is
 * stored in column UID, which SQLite treats as the row id, so an insert writes the row id back
 * into the entity. Entities loaded through this DAO get the DaoSession that was passed to the
 * two-argument constructor.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are the cursor offsets read in readEntity, and ordinal plus one is the
         * bind position in bindValues. Column names do not follow the field names: parentId is
         * stored in TS and memberCount in CHILD_DEP_COUNT, for example. Queries should therefore
         * go through these properties rather than column names derived from field names.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "UID");
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "TS");
        public final static Property RootId = new Property(2, long.class, "rootId", false, "MEMBER_TS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property ShortPinyin = new Property(5, String.class, "shortPinyin", false, "PINYIN_INITIAL");
        public final static Property SortOrder = new Property(6, int.class, "sortOrder", false, "CHILD_MEMBER_COUNT");
        public final static Property MemberCount = new Property(7, int.class, "memberCount", false, "CHILD_DEP_COUNT");
        public final static Property TotalMemberCount = new Property(8, int.class, "totalMemberCount", false, "DESCENDANT_MEMBER_COUNT");
    };

    /**
     * Null when built with the one-argument constructor, in which case attachEntity hands null to
     * each entity.
     */
    private DaoSession daoSession;


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so calling with true on an existing
        // schema leaves it as is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTMENT' (" + //
                "'UID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "'TS' INTEGER NOT NULL ," + // 1: ts
                "'MEMBER_TS' INTEGER NOT NULL ," + // 2: memberSeq
                "'NAME' TEXT," + // 3: name
                "'PINYIN' TEXT," + // 4: pinyin
                "'PINYIN_INITIAL' TEXT," + // 5: shortPinyin
                "'CHILD_MEMBER_COUNT' INTEGER NOT NULL ," + // 6: sortOrder
                "'CHILD_DEP_COUNT' INTEGER NOT NULL ," + // 7: memberCount
                "'DESCENDANT_MEMBER_COUNT' INTEGER NOT NULL );"); // 8: totalMemberCount
        db.execSQL("CREATE INDEX " + constraint + "IDX_DEPARTMENT_UID ON DEPARTMENT" +
                " (UID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // The statement is reused across entities, so clearing first makes a null string below end
        // up as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // The long and int fields are always bound, since their columns are NOT NULL; only the
        // three text fields may be skipped.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getParentId());
        stmt.bindLong(3, entity.getRootId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String shortPinyin = entity.getShortPinyin();
        if (shortPinyin != null) {
            stmt.bindString(6, shortPinyin);
        }
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.getMemberCount());
        stmt.bindLong(9, entity.getTotalMemberCount());
    }

    /** @inheritdoc */
    protected void attachEntity(Department entity) {
        super.attachEntity(entity);
        entity.setSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the UID column, which is the first column of this entity's block starting at
        // offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // Offset lets the same reader pick this entity's nine columns out of a wider joined row,
        // such as the DEPARTMENT columns that follow EDGE_D2_D's in EdgeD2DDao. Text columns are
        // null-checked, while numeric ones are read directly because they are NOT NULL.
        Department entity = new Department( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ts
            cursor.getLong(offset + 2), // memberSeq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shortPinyin
            cursor.getInt(offset + 6), // sortOrder
            cursor.getInt(offset + 7), // memberCount
            cursor.getInt(offset + 8) // totalMemberCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same offsets and null
        // handling as the constructing reader above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
        entity.setRootId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortOrder(cursor.getInt(offset + 6));
        entity.setMemberCount(cursor.getInt(offset + 7));
        entity.setTotalMemberCount(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // UID is an INTEGER PRIMARY KEY, so the row id of the insert is the stored UID, and
        // writing it back keeps the entity's id in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
     }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
