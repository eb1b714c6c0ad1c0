package com.tencent.mobileqq.app;

import android.content.ContentValues;

/**
 * An account's database as the storage records (Storageable) write to it: they make their own
 * tables with raw SQL and insert rows.
 */
public class SQLiteDatabase
{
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
        return this.db.insertOrThrow(table, null, values);
    }
}
