package com.tencent.bmqq.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LICENSE".
*/
public class LicenseDao extends AbstractDao<License, Void> {

    /**
     * Table has no primary key, so the DAO's key type is Void and rows can't be looked up or
     * updated by key; UIN is held unique by the table constraint instead.
     */
    public static final String TABLENAME = "LICENSE";


    public LicenseDao(DaoConfig config) {
        super(config);
    }
    
    public LicenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A second insert with the same UIN fails on the UNIQUE constraint unless the caller uses
        // an insert-or-replace path.
        db.execSQL("CREATE TABLE " + constraint + "'LICENSE' (" +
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
 
        // The entity's name is written into the only column, UIN; readEntity reads it back the
        // same way, so both must change together.
        stmt.bindString(1, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void getKey(License entity) {
        // No key exists, so identity-scope lookups and key-based load or delete can't apply to
        // this entity.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public License readEntity(Cursor cursor, int offset) {
        // Column 0 is UIN; the offset lets this row sit after other columns in a joined cursor.
        License entity = new License(
            cursor.getString(offset + 0) // uin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, License entity, int offset) {
        entity.setName(cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(License entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Properties of entity License.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties implements CallerNames {
        /**
         * Column index 0 matches the order in createTable and bindValues; false marks it as not a
         * primary key.
         */
        public final static Property uin = new Property(0, String.class, "uin", false, "UIN");
    }

    /**
     * The names OrgModel writes for these properties. They are kept out of Properties, as greenDAO
     * takes each Property field declared there for one more column.
     */
    public interface CallerNames {
        Property Uin = Properties.uin;
    }
}
