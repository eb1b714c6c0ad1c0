/*
 * Maps Department entities to rows of the DEPARTMENT table for greenDAO and back. bindValues
 * writes the nine fields in column order for inserts and updates, and the two readEntity methods
 * read them back from a cursor at a column offset. The order in createTable, bindValues,
 * readEntity and Properties must therefore stay the same. The key is UID, held in departmentId.
 * attachEntity passes the DAO's session to each loaded entity so that its lazy relations can query
 * the edge tables.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEPARTMENT".
*/ 
public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Handed on to every attached entity; it stays null with the one-argument constructor, and
     * entities attached then throw DaoException from their relation getters.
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
        // With an empty prefix, CREATE fails if the table exists, while "IF NOT EXISTS " turns it
        // into a no-op; the index uses the same prefix.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTMENT' (" + //
                "'UID' INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: departmentId
                "'TS' INTEGER NOT NULL ," + // 1: ts
                "'MEMBER_TS' INTEGER NOT NULL ," + // 2: memberTs
                "'NAME' TEXT," + // 3: name
                "'PINYIN' TEXT," + // 4: pinyin
                "'PINYIN_INITIAL' TEXT," + // 5: pinyinInitial
                "'CHILD_MEMBER_COUNT' INTEGER NOT NULL ," + // 6: childMemberCount
                "'CHILD_DEP_COUNT' INTEGER NOT NULL ," + // 7: childDepCount
                "'DESCENDANT_MEMBER_COUNT' INTEGER NOT NULL );"); // 8: descendantMemberCount
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DEPARTMENT_UID ON DEPARTMENT (UID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTMENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        stmt.clearBindings();
        // Bind indexes are 1-based, so departmentId (column 0) goes to index 1, and each later
        // field follows its column in createTable.
        stmt.bindLong(1, entity.getDepartmentId());
        stmt.bindLong(2, entity.getTs());
        stmt.bindLong(3, entity.getMemberTs());
 
        String name = entity.getName();
        // A null string is left unbound, and because clearBindings ran first, the column is
        // written as NULL rather than a value left from an earlier row.
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String pinyinInitial = entity.getPinyinInitial();
        if (pinyinInitial != null) {
            stmt.bindString(6, pinyinInitial);
        }
        stmt.bindLong(7, entity.getChildMemberCount());
        stmt.bindLong(8, entity.getChildDepCount());
        stmt.bindLong(9, entity.getDescendantMemberCount());
    }

    @Override
    protected void attachEntity(Department entity) {
        super.attachEntity(entity);
        // Without this the entity has no session, and getChildEdges, getMemberEdges, getParent,
        // delete, update and refresh all throw DaoException.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // UID is the first selected column, counted from offset, which is non-zero when these
        // columns follow another table's in a joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // The TEXT columns are checked with isNull so that NULL becomes null; the INTEGER columns
        // are declared NOT NULL and are read directly.
        Department entity = new Department( //
            cursor.getLong(offset + 0), // departmentId
            cursor.getLong(offset + 1), // ts
            cursor.getLong(offset + 2), // memberTs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pinyinInitial
            cursor.getInt(offset + 6), // childMemberCount
            cursor.getInt(offset + 7), // childDepCount
            cursor.getInt(offset + 8) // descendantMemberCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setDepartmentId(cursor.getLong(offset + 0));
        entity.setTs(cursor.getLong(offset + 1));
        entity.setMemberTs(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyinInitial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChildMemberCount(cursor.getInt(offset + 6));
        entity.setChildDepCount(cursor.getInt(offset + 7));
        entity.setDescendantMemberCount(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // UID is an INTEGER PRIMARY KEY, which SQLite makes the rowid, so the insert's rowid is
        // the department id; inserting departmentId 42 returns rowId 42.
        entity.setDepartmentId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDepartmentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements CallerNames {
        /**
         * Ordinals 0 to 8 match the column positions, and uid is the only one marked as primary
         * key.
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

    /**
     * The names OrgModel writes for these properties. They are kept out of Properties, as greenDAO
     * takes each Property field declared there for one more column.
     */
    public interface CallerNames {
        /**
         * Properties inherits these, so Properties.TimeDepts and Properties.TimeUsers are the same
         * Property objects as ts and memberTs and build identical TS and MEMBER_TS conditions.
         */
        Property TimeDepts = Properties.ts;
        Property TimeUsers = Properties.memberTs;
    }
}
