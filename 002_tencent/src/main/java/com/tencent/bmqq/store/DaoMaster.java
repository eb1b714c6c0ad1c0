package com.tencent.bmqq.store;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Changing this value triggers onUpgrade, which drops all tables in DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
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

    /**
     * Registers the base DAO classes; DaoSession looks up their configs by these same class keys.
     */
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
        // The default session caches entities per session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
