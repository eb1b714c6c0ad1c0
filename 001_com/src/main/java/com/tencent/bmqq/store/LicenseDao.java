/*
 * Persists License rows, each holding just a uin string, in the LICENSE table. The table has no
 * primary key and uniqueness comes from the UNIQUE constraint on UIN, so every key hook returns
 * null.
 */
package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class LicenseDao extends AbstractDao<License, Void> {

    public static final String TABLENAME = "LICENSE";


    public LicenseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * daoSession goes to the base class only; License entities have no session attached to them
     * here.
     */
    public LicenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UIN is NOT NULL UNIQUE, so inserting a uin that is already present fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'LICENSE' (" + //
                "'UIN' TEXT NOT NULL UNIQUE );"); // 0: uin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LICENSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, License entity) {
        stmt.clearBindings();
 
        // bindString rejects null, so an entity must have a uin before it is written.
        stmt.bindString(1, entity.getUin());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so null is returned for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public License readEntity(Cursor cursor, int offset) {
        // uin is read without a null check because the column is NOT NULL.
        License entity = new License( //
            cursor.getString(offset + 0) // uin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, License entity, int offset) {
        entity.setUin(cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(License entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(License entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
