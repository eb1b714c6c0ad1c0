package com.tencent.bmqq.store;

import de.greenrobot.dao.DaoException;

/** 
 * Entity mapped to table "EDGE_D2_D".
 */
public class EdgeD2D  {

    /** Not-null value. */
    private long pid;
    /** Not-null value. */
    private long did;
    /** Not-null value. */
    private short ord;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EdgeD2DDao dao;

    /**
     * department is cached against departmentIdCache; changing did through setDid makes the next
     * getDepartment reload.
     */
    private Department department;
    private Long departmentIdCache;

    public EdgeD2D() {
    }

    public EdgeD2D(long pid, long did, short ord) {
        this.pid = pid;
        this.did = did;
        this.ord = ord;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getEdgeD2DDao() : null;
    }

    /** Not-null value. */
    public long getPid() {
        return pid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPid(long pid) {
        this.pid = pid;
    }

    /** Not-null value. */
    public long getDid() {
        return did;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDid(long did) {
        this.did = did;
    }

    /** Not-null value. */
    public short getOrd() {
        return ord;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setOrd(short ord) {
        this.ord = ord;
    }

    /** The names the organisation model calls: parent (PID), child (DID) and order (ORD). */
    public long getParentId() {
        return pid;
    }

    public void setParentId(long pid) {
        this.pid = pid;
    }

    public long getChildId() {
        return did;
    }

    public void setChildId(long did) {
        this.did = did;
    }

    public short getSortOrder() {
        return ord;
    }

    public void setSortOrder(short ord) {
        this.ord = ord;
    }

    public void setChildDepartment(Department department) {
        setDepartment(department);
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        long __key = this.did;
        // Compares by value with equals, so a changed did forces a fresh load, and a did that
        // loads nothing caches null until did changes.
        if (departmentIdCache == null || !departmentIdCache.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Department departmentNew = (Department)daoSession.getDepartmentDao().load(__key);
            synchronized (this) {
                department = departmentNew;
            	departmentIdCache = __key;
            }
        }
        return department;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDepartment(Department department) {
        if (department == null) {
            throw new DaoException("To-one property 'did' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.department = department;
            // Setting the department also overwrites did, keeping the key and the cached object
            // consistent.
            did = department.getDepartmentId();
            departmentIdCache = did;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }

}
