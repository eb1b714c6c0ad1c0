/*
 * Wraps the platform database with a few calls: raw SQL, an insert that throws on failure, a table
 * clear that checks the table first, and a plain query. The static cursor trace is shared by every
 * instance, and nothing here ever adds to it.
 */
package com.tencent.mobileqq.app;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An account's database as the storage records (Storageable) write to it: they make their own
 * tables with raw SQL and insert rows. The lists read a table through a cursor.
 */
public class SQLiteDatabase
{
    /** A cursor opened on an account's database: its SQL, where it was opened, and the cursor. */
    public static class DbHistory
    {
        public String sql;
        public StackTraceElement[] callStack;
        public WeakReference<Cursor> cursorRef;
    }

    /**
     * Static, so one trace serves every account. The synchronized wrapper guards single calls, but
     * iterating over the map needs a lock on the map itself.
     */
    private static final Map<String, DbHistory> cursorTrace = Collections.synchronizedMap(new HashMap<String, DbHistory>());

    /**
     * The cursors opened through these databases, for the debug screen. Their callers only write,
     * so none is opened and the trace stays empty.
     */
    public static Map<String, DbHistory> getCursorTrace()
    {
        return cursorTrace;
    }

    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db)
    {
        this.db = db;
    }

    public void execSQL(String sql)
    {
        this.db.execSQL(sql);
    }

    /**
     * The new row's id. A row that breaks a constraint of the table throws
     * SQLiteConstraintException, which callers catch to skip a duplicate.
     */
    public long insert(String table, ContentValues values)
    {
        // insertOrThrow rather than insert, which would return -1 and hide the failure from the
        // caller.
        return this.db.insertOrThrow(table, null, values);
    }

    /** Removes every row of the table; a table that is not there stays so. */
    public void clearTable(String table)
    {
        // Checks sqlite_master first, so a missing table is skipped instead of making delete
        // throw.
        Cursor cursor = this.db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
        try
        {
            if (cursor.moveToFirst())
            {
                // A null where clause deletes every row; the table itself remains.
                this.db.delete(table, null, null);
            }
        } finally
        {
            // Closed in finally, so the probe cursor is released even when delete throws.
            cursor.close();
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
    {
        // No group-by or having clause. The caller owns the returned cursor and must close it.
        return this.db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }
}
