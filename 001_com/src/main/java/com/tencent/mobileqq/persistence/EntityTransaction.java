/*
 * Maps begin, commit and end onto the database's own transaction calls, one to one.
 */
package com.tencent.mobileqq.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * A transaction on the account's database: begin(), then commit() when all went well, and end()
 * always. An end() without commit() rolls every change since begin() back.
 */
public class EntityTransaction {
    private final SQLiteDatabase db;

    EntityTransaction(SQLiteDatabase db) {
        this.db = db;
    }

    public void begin() {
        this.db.beginTransaction();
    }

    public void commit() {
        // Only marks the transaction as successful; nothing is final until end().
        this.db.setTransactionSuccessful();
    }

    public void end() {
        this.db.endTransaction();
    }
}
