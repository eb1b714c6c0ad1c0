/*
 * Maps rows of EDGE_D2_M to EdgeD2M objects for greenDAO. createTable and dropTable manage the
 * schema, and bindValues and readEntity convert rows in the column order DID, MID, ORD,
 * PRIMARY_FLAG. Two lazily built queries list the edges of one department, sorted by ORD, or of
 * one member. The table has no primary key, so every key method answers null and rows stay
 * distinct only through the unique (DID, MID) index.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "EDGE_D2_M": which member sits in which department.
*/ 
public class EdgeD2MDao extends AbstractDao<EdgeD2M, Void> {

    public static final String TABLENAME = "EDGE_D2_M";

    /**
     * Null when the single-argument constructor is used, and attachEntity then hands that null to
     * every entity.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once, under synchronized (this), on its first use and then reused for
     * every later call.
     */
    private Query departmentQuery;
    private Query memberQuery;

    public EdgeD2MDao(DaoConfig config) {
        super(config);
    }
    
    public EdgeD2MDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, each CREATE statement below skips an existing table or index instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EDGE_D2_M' (" + //
                "'DID' INTEGER NOT NULL ," + // 0: did
                "'MID' TEXT NOT NULL ," + // 1: mid
                "'ORD' INTEGER NOT NULL ," + // 2: ord
                "'PRIMARY_FLAG' INTEGER);"); // 3: primaryFlag
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_M_DID ON EDGE_D2_M (DID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_M_MID ON EDGE_D2_M (MID);");
        // A member sits in a department once, so insertOrReplace replaces an edge sent again.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EDGE_D2_M_DID_MID ON EDGE_D2_M (DID,MID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EDGE_D2_M'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EdgeD2M entity) {
        // Clears anything still bound from the previous entity before the four new values go in.
        stmt.clearBindings();
        // Bind indexes 1 to 4 follow the column order of createTable; changing one side alone
        // would put values into the wrong columns.
        stmt.bindLong(1, entity.getDid());
        stmt.bindString(2, entity.getMid());
        stmt.bindLong(3, entity.getOrd());
        // Stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.isPrimaryFlag() ? 1L : 0L);
    }

    @Override
    protected void attachEntity(EdgeD2M entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void, so there is never a key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EdgeD2M readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 3 follow the same column order as bindValues; ord comes back as a short and
        // the flag as a nonzero test.
        EdgeD2M entity = new EdgeD2M( //
            cursor.getLong(offset + 0), // did
            cursor.getString(offset + 1), // mid
            cursor.getShort(offset + 2), // ord
            cursor.getShort(offset + 3) != 0 // primaryFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EdgeD2M entity, int offset) {
        // Refills an existing entity in place from the same four columns.
        entity.setDid(cursor.getLong(offset + 0));
        entity.setMid(cursor.getString(offset + 1));
        entity.setOrd(cursor.getShort(offset + 2));
        entity.setPrimaryFlag(cursor.getShort(offset + 3) != 0);
     }

    /** The edge in the cursor row at offset, as readEntity gives it. */
    public EdgeD2M readEdge(Cursor cursor, int offset) {
        // offset is where this edge's columns begin in a possibly wider row, as with readEntity.
        return readEntity(cursor, offset);
    }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EdgeD2M entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EdgeD2M entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "memberEdges" to-many relationship of Department. */
    public List<EdgeD2M> _queryDepartment_MemberEdges(long did) {
        synchronized (this) {
            if (departmentQuery == null) {
                QueryBuilder<EdgeD2M> queryBuilder = queryBuilder();
                // eq(null) only reserves the slot; setParameter(0, did) fills it on each call.
                queryBuilder.where(Properties.DepartmentId.eq(null));
                queryBuilder.orderRaw("ORD ASC");
                departmentQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb another thread using the same built query.
        Query query = departmentQuery.forCurrentThread();
        query.setParameter(0, did);
        return query.list();
    }

    /** The edges of the member whose id is mid, as stored. */
    public List<EdgeD2M> queryByKey(String mid) {
        synchronized (this) {
            if (memberQuery == null) {
                QueryBuilder<EdgeD2M> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Uin.eq(null));
                memberQuery = queryBuilder.build();
            }
        }
        Query query = memberQuery.forCurrentThread();
        query.setParameter(0, mid);
        return query.list();
    }

    /** Internal query to resolve the "edges" to-many relationship of Member. */
    public List<EdgeD2M> _queryMember_Edges(String uin) {
        // Gives the same list as queryByKey, with uin taken as the member id.
        return queryByKey(uin);
    }

    public List<EdgeD2M> queryByUin(String uin) {
        return queryByKey(uin);
    }

    /**
     * Properties of entity EdgeD2M, under the names OrgModel queries by.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes and column names have to match createTable and the bind and read offsets. The
         * Java names DepartmentId and Uin differ from the property names did and mid.
         */
        public final static Property DepartmentId = new Property(0, long.class, "did", false, "DID");
        public final static Property Uin = new Property(1, String.class, "mid", false, "MID");
        public final static Property Ord = new Property(2, short.class, "ord", false, "ORD");
        public final static Property PrimaryFlag = new Property(3, boolean.class, "primaryFlag", false, "PRIMARY_FLAG");
    }
}
