/*
 * Builds the DAOs for one session from the master's config map, attaching the requested identity
 * scope type to each one except License. Department, Member, EdgeD2M and License use cipher
 * subclasses that encrypt stored text, while EdgeD2D uses the plain generated DAO. Each DAO is
 * registered under its entity class, so generic session calls reach the right one, and the getters
 * return the same instances for the life of the session.
 */
package com.tencent.bmqq.store;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DepartmentDao departmentDao;
    private final EdgeD2DDao edgeD2DDao;
    private final MemberDao memberDao;
    private final EdgeD2MDao edgeD2MDao;
    private final LicenseDao licenseDao;

    private final DaoConfig departmentConfig;
    private final DaoConfig edgeD2DConfig;
    private final DaoConfig memberConfig;
    private final DaoConfig edgeD2MConfig;
    private final DaoConfig licenseConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched when initIdentityScope attaches a
        // scope to this copy; the same holds for every config below.
        departmentConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentConfig.initIdentityScope(type);

        edgeD2DConfig = daoConfigMap.get(EdgeD2DDao.class).clone();
        edgeD2DConfig.initIdentityScope(type);

        memberConfig = daoConfigMap.get(MemberDao.class).clone();
        memberConfig.initIdentityScope(type);

        edgeD2MConfig = daoConfigMap.get(EdgeD2MDao.class).clone();
        edgeD2MConfig.initIdentityScope(type);

        licenseConfig = daoConfigMap.get(LicenseDao.class).clone();
        // License always gets no identity scope, whatever type was requested, so each load builds
        // a new object.
        licenseConfig.initIdentityScope(IdentityScopeType.None);

        // The cipher subclasses are built here in place of the generated ones, so every caller
        // going through this session reads and writes encrypted columns.
        departmentDao = new CipherDepartmentDao(departmentConfig, this);
        edgeD2DDao = new EdgeD2DDao(edgeD2DConfig, this);
        memberDao = new CipherMemberDao(memberConfig, this);
        edgeD2MDao = new CipherEdgeD2MDao(edgeD2MConfig, this);
        licenseDao = new CipherLicenseDao(licenseConfig, this);

        registerDao(Department.class, departmentDao);
        registerDao(EdgeD2D.class, edgeD2DDao);
        registerDao(Member.class, memberDao);
        registerDao(EdgeD2M.class, edgeD2MDao);
        registerDao(License.class, licenseDao);
    }
    
    /**
     * Requires a session opened with a scope type other than None, since only the license scope is
     * null-checked before clear.
     */
    public void clearIdentityScopes() {
        departmentConfig.getIdentityScope().clear();
        edgeD2DConfig.getIdentityScope().clear();
        memberConfig.getIdentityScope().clear();
        edgeD2MConfig.getIdentityScope().clear();
        // the license config has no identity scope
        if (licenseConfig.getIdentityScope() != null) {
            licenseConfig.getIdentityScope().clear();
        }
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public EdgeD2DDao getEdgeD2DDao() {
        return edgeD2DDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public EdgeD2MDao getEdgeD2MDao() {
        return edgeD2MDao;
    }

    public LicenseDao getLicenseDao() {
        return licenseDao;
    }

}
