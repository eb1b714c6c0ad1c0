/*
 * Stores department-to-department edges in the EDGE_D2_D table, each one a parent id (PID), a
 * child id (DID) and a sort position (ORD). The table has no primary key, so the key methods
 * return null. queryByPid serves Department's child-edge list in ORD order, from a query built
 * once and copied per thread. The deep-loading methods share one SELECT that joins each edge to
 * its child department, reading the edge's columns first and the department's after them, and they
 * attach that department to the edge. attachEntity gives each edge the session its department
 * lookup needs.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "EDGE_D2_D".
*/ 
public class EdgeD2DDao extends AbstractDao<EdgeD2D, Void> {

    public static final String TABLENAME = "EDGE_D2_D";

    private DaoSession daoSession;

    /**
     * Built lazily by queryByPid and shared by all threads; each call works on a per-thread copy
     * of it.
     */
    private Query pidQuery;

    public EdgeD2DDao(DaoConfig config) {
        super(config);
    }
    
    public EdgeD2DDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EDGE_D2_D' (" + //
                "'PID' INTEGER NOT NULL ," + // 0: pid
                "'DID' INTEGER NOT NULL ," + // 1: did
                "'ORD' INTEGER NOT NULL );"); // 2: ord
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_D_PID ON EDGE_D2_D (PID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_D_DID ON EDGE_D2_D (DID);");
        // A parent-child pair may appear only once, so inserting a duplicate fails; the PID index
        // serves child lookups and the DID index serves Department's parent lookup.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EDGE_D2_D_PID_DID ON EDGE_D2_D (PID,DID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EDGE_D2_D'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EdgeD2D entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPid());
        stmt.bindLong(2, entity.getDid());
        // ORD is a short widened to long for binding and read back with getShort, so stored values
        // stay within the short range.
        stmt.bindLong(3, entity.getOrd());
    }

    @Override
    protected void attachEntity(EdgeD2D entity) {
        super.attachEntity(entity);
        // Without this, the edge's getDepartment throws DaoException.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EdgeD2D readEntity(Cursor cursor, int offset) {
        EdgeD2D entity = new EdgeD2D( //
            cursor.getLong(offset + 0), // pid
            cursor.getLong(offset + 1), // did
            cursor.getShort(offset + 2) // ord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EdgeD2D entity, int offset) {
        entity.setPid(cursor.getLong(offset + 0));
        entity.setDid(cursor.getLong(offset + 1));
        entity.setOrd(cursor.getShort(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EdgeD2D entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EdgeD2D entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "childEdges" to-many relationship of Department. */
    public List<EdgeD2D> queryByPid(long pid) {
        // The lock lets only one thread build pidQuery; eq(null) is a placeholder that
        // setParameter replaces on each call.
        synchronized (this) {
            if (pidQuery == null) {
                QueryBuilder<EdgeD2D> queryBuilder = queryBuilder();
                queryBuilder.where(EdgeD2DDao.Properties.pid.eq(null));
                // The raw ascending order on ORD sets the child order, so edges with ORD 3, 1, 2
                // come back as 1, 2, 3.
                queryBuilder.orderRaw("ORD ASC");
                pidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting the parameter cannot
        // disturb the query on another thread.
        Query query = pidQuery.forCurrentThread();
        query.setParameter(0, pid);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first use and then cached; it needs daoSession to reach DepartmentDao's
        // columns.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDepartmentDao().getAllColumns());
            builder.append(" FROM EDGE_D2_D T");
            // The LEFT JOIN keeps an edge whose child has no DEPARTMENT row; the department
            // columns then come back as NULL.
            builder.append(" LEFT JOIN DEPARTMENT T0 ON T.'DID'=T0.'UID'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EdgeD2D loadCurrentDeep(Cursor cursor, boolean lock) {
        EdgeD2D entity = loadCurrent(cursor, 0, lock);
        // The department columns start right after the edge's three, so offset is 3 here.
        int offset = getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
        // If no department was read, the edge is not given one, and getDepartment queries by did
        // when its cache does not already hold that id.
        if(department != null) {
            entity.setDepartment(department);
        }

        return entity;    
    }

    public EdgeD2D loadDeep(Long key) {
        // Requires exactly one primary-key column; a null key returns null before any query runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument and matched against the key column named in the
        // WHERE clause.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EdgeD2D objects. */
    public List<EdgeD2D> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<EdgeD2D> list = new ArrayList<EdgeD2D>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count rows, so each
                // row loads with lock false; the finally block unlocks it even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whatever loading does, so the caller gives up the cursor when it passes it
     * in.
     */
    protected List<EdgeD2D> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EdgeD2D> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the join, so it must begin with WHERE and use the T or T0
        // aliases, for example WHERE T.'PID'=? with the parent id as the argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Properties of entity EdgeD2D.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements CallerNames {
        /**
         * Ordinals 0 to 2 follow the column order of bindValues and readEntity; none of them is a
         * primary key.
         */
        public final static Property pid = new Property(0, long.class, "pid", false, "PID");
        public final static Property did = new Property(1, long.class, "did", false, "DID");
        public final static Property ord = new Property(2, short.class, "ord", false, "ORD");
    };

    /**
     * The names OrgModel writes for these properties. They are kept out of Properties, as greenDAO
     * takes each Property field declared there for one more column.
     */
    public interface CallerNames {
        /**
         * Properties inherits these, so ParentId and ChildId are the pid and did properties under
         * other names.
         */
        Property ParentId = Properties.pid;
        Property ChildId = Properties.did;
    }
}
