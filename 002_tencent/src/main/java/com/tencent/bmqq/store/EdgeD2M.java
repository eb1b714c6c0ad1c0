package com.tencent.bmqq.store;

import de.greenrobot.dao.DaoException;

/** 
 * Entity mapped to table "EDGE_D2_M".
 */
public class EdgeD2M  {

    /** Not-null value. */
    private long did;
    /** Not-null value. */
    private String mid;
    /** Not-null value. */
    private short ord;
    /**
     * Not marked not-null like the other fields; its meaning is not defined in this entity.
     */
    private boolean primaryFlag;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EdgeD2MDao dao;

    private Department department;
    private Long departmentIdCache;

    private Member member;
    private String memberIdCache;

    public EdgeD2M() {
    }

    public EdgeD2M(long did, String mid, short ord, boolean primaryFlag) {
        this.did = did;
        this.mid = mid;
        this.ord = ord;
        this.primaryFlag = primaryFlag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getEdgeD2MDao() : null;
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
    public String getMid() {
        return mid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /** getDid and getMid under the names MemberCountCalculator uses. */
    public long getDepartmentId() {
        return did;
    }

    public String getMemberUin() {
        return mid;
    }

    public long getDepartmentUid() {
        return did;
    }

    public void setDepartmentId(long did) {
        this.did = did;
    }

    public void setUin(String mid) {
        this.mid = mid;
    }

    public short getSortOrder() {
        return ord;
    }

    public void setSortOrder(short ord) {
        this.ord = ord;
    }

    /** Whether the department is the member's first one. */
    public void setPrimary(boolean primary) {
        this.primaryFlag = primary;
    }

    /** Not-null value. */
    public short getOrd() {
        return ord;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setOrd(short ord) {
        this.ord = ord;
    }

    public boolean isPrimaryFlag() {
        return primaryFlag;
    }

    public void setPrimaryFlag(boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        long __key = this.did;
        // Numeric key compared by value, so only a changed did triggers a reload.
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
            did = department.getDepartmentId();
            departmentIdCache = did;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Member getMember() {
        String __key = this.mid;
        // Compares String references with !=, not equals; an equal mid held in a different String
        // object still reloads the member, and a null mid always reloads.
        if (memberIdCache == null || memberIdCache != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Member ids are strings, loaded by uin; a member that does not exist yields a cached
            // null.
            Member memberNew = (Member)daoSession.getMemberDao().load(__key);
            synchronized (this) {
                member = memberNew;
            	memberIdCache = __key;
            }
        }
        return member;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMember(Member member) {
        if (member == null) {
            throw new DaoException("To-one property 'mid' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.member = member;
            // mid is taken from the member's uin so the edge key follows the object that was set.
            mid = member.getUin();
            memberIdCache = mid;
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
