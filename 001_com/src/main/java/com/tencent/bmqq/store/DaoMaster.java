/*
 * Entry point of the greenDAO schema at version 16: it creates or drops the five entity tables and
 * registers the five DAO classes. Their configs, held in daoConfigMap, are handed to every
 * DaoSession it opens.
 */
package com.tencent.bmqq.store;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the calls can run on a database that already holds some of these
        // tables.
        DepartmentDao.createTable(db, ifNotExists);
        EdgeD2DDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        EdgeD2MDao.createTable(db, ifNotExists);
        LicenseDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of causing an error.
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
        // The no-argument session uses a session-level identity scope, so the same row loaded
        // twice within one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
