package com.tencent.bmqq.store;

import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.util.LongSparseArray;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * Entity mapped to table "DEPARTMENT".
 */
public class Department  {

    /**
     * Department ids 0 and 1 are reserved; getAncestors stops only when getParent returns null, so
     * the root is expected to have no row in EDGE_D2_D pointing at it.
     */
    public final static long ROOT_ID = 0L; // 企业根部门ID
    public final static long DEFAULT_ID = 1L; // 企业默认部门ID

    /**
     * Shared instances returned for empty results; callers that add to them change every later
     * empty result, so treat them as read-only.
     */
    public final static List EMPTY_DEPARTMENTS = new ArrayList<Department>();
    public final static List EMPTY_MEMBERS = new ArrayList<Member>();

    private long departmentId;
    private long ts;
    private long memberTs;
    private String name;

    /**拼音**/
    private String pinyin;
    /**拼音前缀**/
    private String pinyinInitial;

    /** 成员数 */
    private int childMemberCount;
    /** 部门数 */
    private int childDepCount;
    /** 总成员数 */
    private int descendantMemberCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DepartmentDao dao;

    /**
     * Lazily resolved caches; each stays set until its reset method is called, so they can go
     * stale after database changes.
     */
    private Department parent;
    private List ancestors;
    private List childEdges;
    private List memberEdges;

    public Department() {
    }

    public Department(long departmentId) {
        this.departmentId = departmentId;
    }

    public Department(long departmentId, long ts, long memberTs, String name, String pinyin, String pinyinInitial, int childMemberCount, int childDepCount, int descendantMemberCount) {
        this.departmentId = departmentId;
        this.ts = ts;
        this.memberTs = memberTs;
        this.name = name;
        this.pinyin = pinyin;
        this.pinyinInitial = pinyinInitial;
        this.childMemberCount = childMemberCount;
        this.childDepCount = childDepCount;
        this.descendantMemberCount = descendantMemberCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getDepartmentDao() : null;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    /** getDepartmentId under the name MemberCountCalculator uses. */
    public long getId() {
        return departmentId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getMemberTs() {
        return memberTs;
    }

    public void setMemberTs(long memberTs) {
        this.memberTs = memberTs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinInitial() {
        return pinyinInitial;
    }

    public void setPinyinInitial(String pinyinInitial) {
        this.pinyinInitial = pinyinInitial;
    }

    public int getChildMemberCount() {
        return childMemberCount;
    }

    public void setChildMemberCount(int childMemberCount) {
        this.childMemberCount = childMemberCount;
    }

    public int getChildDepCount() {
        return childDepCount;
    }

    public void setChildDepCount(int childDepCount) {
        this.childDepCount = childDepCount;
    }

    public int getDescendantMemberCount() {
        return descendantMemberCount;
    }

    public void setDescendantMemberCount(int descendantMemberCount) {
        this.descendantMemberCount = descendantMemberCount;
    }

    /*
     * The names the other copy of this class gave the same columns (its constructor lists them in
     * the same order), and the names the organisation model, its coder and the screens call.
     */

    public long getUid() {
        return departmentId;
    }

    public void setId(long id) {
        this.departmentId = id;
    }

    /** The time of the department's info (TS). */
    public long getInfoTimestamp() {
        return ts;
    }

    public void setInfoTimestamp(long ts) {
        this.ts = ts;
    }

    public void setParentId(long ts) {
        this.ts = ts;
    }

    /** The time of the department's member list (MEMBER_TS). */
    public long getUserListTimestamp() {
        return memberTs;
    }

    public void setUserListTimestamp(long memberTs) {
        this.memberTs = memberTs;
    }

    public void setRootId(long memberTs) {
        this.memberTs = memberTs;
    }

    /** The number of direct members (CHILD_MEMBER_COUNT). */
    public int getSortOrder() {
        return childMemberCount;
    }

    public void setSortOrder(int childMemberCount) {
        this.childMemberCount = childMemberCount;
    }

    /** The number of sub-departments (CHILD_DEP_COUNT). */
    public int getMemberCount() {
        return childDepCount;
    }

    public void setMemberCount(int childDepCount) {
        this.childDepCount = childDepCount;
    }

    public void setSubDepartmentCount(short childDepCount) {
        this.childDepCount = childDepCount;
    }

    /** The number of members with those of the sub-departments (DESCENDANT_MEMBER_COUNT). */
    public int getTotalMemberCount() {
        return descendantMemberCount;
    }

    public void setTotalMemberCount(int descendantMemberCount) {
        this.descendantMemberCount = descendantMemberCount;
    }

    /** The count the organisation's status gives a department: its members with those below. */
    public void setStatus(int status) {
        this.descendantMemberCount = status;
    }

    public int getOnlineCount() {
        return descendantMemberCount;
    }

    public List getSubDepartments() {
        return getChildDepartments();
    }

    public List getPath() {
        return getAncestors();
    }

    public void resetChildDepartments() {
        resetChildEdges();
    }

    public void resetMembers() {
        resetMemberEdges();
    }

    /** Drops the parent, the ancestors and the child edges, which the next access reloads. */
    public void resetDepartmentRelations() {
        resetParent();
        resetAncestors();
        resetChildEdges();
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List getChildEdges() {
        // Double-checked lazy load: the query runs outside the lock, and if two threads race, the
        // first result stored wins and the second is discarded.
        if (childEdges == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<EdgeD2D> edgeD2DList = daoSession.getEdgeD2DDao().queryByPid(departmentId);
            synchronized (this) {
                if(childEdges == null) {
                    childEdges = edgeD2DList;
                }
            }
        }
        return childEdges;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildEdges() {
        childEdges = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List getMemberEdges() {
        if (memberEdges == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<EdgeD2M> edgeD2MList = daoSession.getEdgeD2MDao()._queryDepartment_MemberEdges(departmentId);
            synchronized (this) {
                if(memberEdges == null) {
                    memberEdges = edgeD2MList;
                }
            }
        }
        return memberEdges;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMemberEdges() {
        memberEdges = null;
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


    /***本地方法**********************************/

    private void updatePinyin() {
        // Both pinyin fields are derived from name with different modes of ChnToSpell; this method
        // must be called again after name changes or the stored pinyin lags behind.
        pinyin = ChnToSpell.toSpell(name, 1);
        pinyinInitial = ChnToSpell.toSpell(name, 2);
    }


    /** 直系的组织部门 */
    public List getChildDepartments() {
        List<EdgeD2D> edgeD2DList = getChildEdges();
        if (edgeD2DList != null && edgeD2DList.size() > 0) {
            List<Department> departmentList = new ArrayList<Department>(edgeD2DList.size());
            for (EdgeD2D edgeD2D : edgeD2DList) {
                // Edges whose target department no longer loads are skipped, so the result can be
                // shorter than the edge list.
                Department d = edgeD2D.getDepartment();
                if (d != null) {
                    departmentList.add(d);
                }
            }
            return departmentList;
        } else {
            return EMPTY_DEPARTMENTS;
        }
    }

    /** 直系的成员 */
    public List getMembers() {
        List<EdgeD2M> edgeD2MList = getMemberEdges();
        if (edgeD2MList != null && edgeD2MList.size() > 0) {
            List<Member> memberList = new ArrayList<Member>(edgeD2MList.size());
            for (EdgeD2M edgeD2M : edgeD2MList) {
                Member m = edgeD2M.getMember();
                if (m != null) {
                    memberList.add(m);
                }
            }
            return memberList;
        } else {
            return EMPTY_MEMBERS;
        }
    }

    /** 直系+间接的成员 */
    public List getAllMembers() {
        // Recursion over child edges with no visited set: a cycle in EDGE_D2_D recurses until the
        // stack overflows, and a member listed under two departments appears twice.
        List<Member> memberList = new ArrayList<Member>();
        List<Member> m = getMembers();
        memberList.addAll(m);
        List<EdgeD2D> childEdgeList = getChildEdges();
        for (EdgeD2D edgeD2D : childEdgeList) {
            // As in getChildDepartments, a department that no longer loads is skipped.
            Department d = edgeD2D.getDepartment();
            if (d == null) {
                continue;
            }
            List<Member> cm = d.getAllMembers();
            memberList.addAll(cm);
        }
        return memberList;
    }

    /** 父部门。 */
    public Department getParent() {
        if (parent == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // the first edge pointing at this department gives the parent
            QueryBuilder<EdgeD2D> qb = daoSession.getEdgeD2DDao().queryBuilder();
            // An edge's did is the child, so matching did finds edges whose pid is this
            // department's parent; with several parents only the first row returned is used.
            qb.where(EdgeD2DDao.Properties.did.eq(departmentId));
            List<EdgeD2D> edgeD2DList = qb.list();

            Department d;
            if (edgeD2DList != null && edgeD2DList.size() > 0) {
                long pid = edgeD2DList.get(0).getPid();
                // Uses dao rather than daoSession, so it can be null while daoSession is set if
                // setDaoSession was given a session without this DAO.
                d = (Department)dao.load(pid);
            } else {
                d = null;
            }
            synchronized (this) {
                if(parent == null) {
                    parent = d;
                }
            }
        }
        return parent;
    }

    /** Resets a to-one relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParent() {
        parent = null;
    }

    /** 祖先部门（包括自己，ROOT在顶部）。 */
    public List getAncestors() {
        if (ancestors == null) {
            List<Department> ancestorList = new ArrayList<Department>();
            Department ancestor = this;
            // Walks up to the root and then reverses, so the root comes first and this department
            // last; e.g. root 0 -> 5 -> 9 gives [0, 5, 9] for department 9.
            while (ancestor != null) {
                ancestorList.add(ancestor);
                ancestor = ancestor.getParent();
            }
            Collections.reverse(ancestorList);
            synchronized (this) {
                if (ancestors == null) {
                    ancestors = ancestorList;
                }
            }
        }
        return ancestors;
    }

    /** Resets祖先部门 */
    public synchronized void resetAncestors() {
        ancestors = null;
    }

    /** 计算总成员：Descendant @param bymc 全局LongSparseArray<departmentId, Department> */
    public int computeDescendantMemberCount(LongSparseArray bymc) {
        // Recursively sums this department's direct members and every reachable child's total,
        // storing each subtree's result on the way; e.g. 3 direct members plus children totalling
        // 4 and 2 gives 9. Children missing from bymc add nothing.
        int size = childMemberCount;
        List<EdgeD2D> dedges = getChildEdges();
        if (dedges != null) {
            for (EdgeD2D dedge : dedges) {
                Department child = (Department)bymc.get(dedge.getDid());
                if (child != null) {
                    size += child.computeDescendantMemberCount(bymc);
                }
            }
        }
        descendantMemberCount = size;
        return size;
    }

    /** computeDescendantMemberCount under the name MemberCountCalculator uses. */
    public int countMembers(LongSparseArray bymc) {
        return computeDescendantMemberCount(bymc);
    }

    public void decrementDescendantMemberCount() {
        // No lower bound; calling this at zero makes the count negative.
        descendantMemberCount -= 1;
    }

    /** decrementDescendantMemberCount under the name MemberCountCalculator uses. */
    public void decreaseMemberCount() {
        decrementDescendantMemberCount();
    }

}
