/*
 * Registers the five entity DAOs with greenDAO under one schema version, and creates or drops
 * their tables in a fixed order. Sessions built here receive the shared config map; DaoSession
 * then uses cipher subclasses for every DAO except EdgeD2D. The nested helpers tie Android's
 * SQLiteOpenHelper to this schema. OpenHelper creates all tables on a new database, and
 * DevOpenHelper handles any version change by dropping every table and recreating it empty, which
 * discards stored data.
 */
package com.tencent.bmqq.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to SQLiteOpenHelper; raising it sends an existing database through
     * onUpgrade, which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creation fails if a table already exists. onCreate passes false
        // because it runs only on a database without tables.
        DepartmentDao.createTable(db, ifNotExists);
        EdgeD2DDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        EdgeD2MDao.createTable(db, ifNotExists);
        LicenseDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DepartmentDao.dropTable(db, ifExists);
        EdgeD2DDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        EdgeD2MDao.dropTable(db, ifExists);
        LicenseDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(EdgeD2DDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(EdgeD2MDao.class);
        registerDaoClass(LicenseDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // A session-wide identity scope makes repeated loads of the same key return the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** The name OrgModel opens its session by. */
    public DaoSession createSession(IdentityScopeType type) {
        return newSession(type);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping with ifExists true tolerates tables missing from the old schema. onCreate
            // then rebuilds the current tables empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }
}
