/*
 * Wraps a SQLiteOpenHelper at version 1 for one file. It gives out either the raw database or
 * EntityManagers that share that database.
 */
package com.tencent.mobileqq.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one account's database, the file "<account>.db", and hands out managers on it. Tables are
 * made by the managers when an entity class is first used, so the database starts empty.
 */
public class EntityManagerFactory {
    private final SQLiteOpenHelper helper;

    public EntityManagerFactory(Context context, String account) {
        // Version 1 with empty callbacks means nothing is made or migrated at open. A later change
        // to an entity class does not alter an existing table, because CREATE TABLE IF NOT EXISTS
        // leaves that table as it is.
        this.helper = new SQLiteOpenHelper(context, account + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database itself, for code that reads or writes its own tables. */
    public SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }

    public EntityManager createEntityManager() {
        // Each call makes a new manager with its own set of known tables, on the same database the
        // helper keeps open.
        return new EntityManager(this.helper.getWritableDatabase());
    }
}
