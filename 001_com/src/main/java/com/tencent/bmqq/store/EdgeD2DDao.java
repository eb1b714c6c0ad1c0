/*
 * Stores department-to-department edges (pid, did, ord) in EDGE_D2_D, a table with no primary key.
 * Every key hook therefore returns null, and uniqueness comes only from the (PID, DID) index.
 * queryEdges lists the edges under one parent in ORD order through a query that is built once and
 * copied per thread. The deep-load methods build a SELECT that left-joins DEPARTMENT on DID = UID,
 * read the edge columns first and the department columns right after them, and attach the
 * department to each edge.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EdgeD2DDao extends AbstractDao<EdgeD2D, Void> {

    public static final String TABLENAME = "EDGE_D2_D";

    private DaoSession daoSession;

    /**
     * Built lazily on the first queryEdges call under the DAO's lock, then shared; each thread
     * works on its own copy from forCurrentThread.
     */
    private Query pidQuery;
    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix from getSelectSql, built once per DAO instance.
     */
    private String selectSql;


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
        // PID and DID each get a lookup index. The unique (PID, DID) index below makes a second
        // edge between the same two ids fail on insert.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_D_PID ON EDGE_D2_D" +
                " (PID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EDGE_D2_D_DID ON EDGE_D2_D" +
                " (DID);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EDGE_D2_D_PID_DID ON EDGE_D2_D" +
                " (PID,DID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EDGE_D2_D'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EdgeD2D entity) {
        stmt.clearBindings();
 
        // Bound in column order PID, DID, ORD, matching the offsets used by readEntity.
        stmt.bindLong(1, entity.getPid());
        stmt.bindLong(2, entity.getDid());
        stmt.bindLong(3, entity.getOrd());
    }

    /** @inheritdoc */
    protected void attachEntity(EdgeD2D entity) {
        super.attachEntity(entity);
        entity.setSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No primary key exists, so there is no key to read for any row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EdgeD2D readEntity(Cursor cursor, int offset) {
        // ORD is read as a short. Offset lets this run on the leading columns of the joined row in
        // loadCurrentDeep.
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
        // Uses the same offsets as the constructing reader, refreshing an existing edge in place.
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
    
    /** Queries the edges whose PID equals the given id, ordered by ORD. */
    public List<EdgeD2D> queryEdges(long pid) {
        // Only building the query is locked; once pidQuery exists, threads go straight to their
        // own copy.
        synchronized (this) {
            if (pidQuery == null) {
                QueryBuilder<EdgeD2D> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder for parameter 0, which is filled with the pid on
                // every call below.
                queryBuilder.where(Properties.Pid.eq(null));
                queryBuilder.orderRaw("ORD ASC");
                pidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting its parameter cannot
        // clash with another caller's pid.
        Query<EdgeD2D> query = pidQuery.forCurrentThread();
        query.setParameter(0, pid);
        return query.list();
    }

    protected String getSelectSql() {
        // Column lists come from getAllColumns of both DAOs, in the same order that
        // loadCurrentDeep reads them.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The department columns follow the three edge columns, so they start at offset 3 in
            // each row.
            SqlUtils.appendColumns(builder, "T0", daoSession.getDepartmentDao().getAllColumns());
             builder.append(" FROM EDGE_D2_D T");
            // LEFT JOIN keeps edges whose DID has no DEPARTMENT row; their department columns come
            // back NULL.
            builder.append(" LEFT JOIN DEPARTMENT T0 ON T.'DID'=T0.'UID'");
            // The trailing space lets callers append WHERE or their own clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    protected EdgeD2D loadCurrentDeep(Cursor cursor, boolean lock) {
        EdgeD2D entity = loadCurrent(cursor, 0, lock);
        // Offset equals the edge column count, 3, which is where the DEPARTMENT block of the
        // joined row begins.
        int offset = getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
         // When no department is loaded, the edge keeps whatever department it already had.
         if(department != null) {
            entity.setDepartment(department);
        }

        return entity;    
    }

    public EdgeD2D loadDeep(Long key) {
        // assertSinglePk requires exactly one primary-key column, which the single-value WHERE
        // built below relies on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key is passed as a bound string argument rather than written into the SQL text.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else     if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load takes the identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
        
    /** Reads all available rows from the given cursor and returns a list of new EdgeD2D objects. */
    public List<EdgeD2D> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<EdgeD2D> list = new ArrayList<EdgeD2D>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch and sized for count entries, so each
            // row loads with lock false. The finally block releases the lock even if a row fails.
            if (identityScope != null) {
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
    
    protected List<EdgeD2D> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EdgeD2D> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join, so it must begin with its own keyword, such as
        // WHERE, and name columns as T. or T0. selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
