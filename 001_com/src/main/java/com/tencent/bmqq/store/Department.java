/*
 * Entity for one department in an organisation tree, holding its row values plus lazily loaded
 * links reached through the DaoSession given to setSession. Child departments and members are
 * linked through EdgeD2D and EdgeD2M rows; getChildren and getMembers load those edge lists, while
 * getSubDepartments, getDirectMembers, getAllMembers and getPath walk them to reach departments
 * and members. Each lazy field is filled once and kept until its reset method clears it, and loads
 * on a detached entity throw DaoException. countMembers recomputes totalMemberCount across a
 * subtree from a caller-supplied id map.
 */
package com.tencent.bmqq.store;

import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.util.LongSparseArray;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Department {

    private long id;
    private long parentId;
    private long rootId;
    private String name;
    private String pinyin;
    private String shortPinyin;
    private int sortOrder;
    private int memberCount;
    private int totalMemberCount;
    /**
     * Transient, so neither is serialised; both are null until setSession, and the loaders and
     * delete, update and refresh throw DaoException while the one they use is null.
     */
    private transient DaoSession daoSession;
    private transient DepartmentDao departmentDao;
    private Department parentDepartment;
    /**
     * children holds EdgeD2D rows, members holds EdgeD2M rows, and path holds Department objects
     * from the root down to this one.
     */
    private List children;
    private List members;
    private List path;

    public static final long ROOT_ID = 0;
    
    public static final long DEFAULT_ID = 1;
    
    /**
     * The same shared instances are returned for every department without children or members, so
     * adding to them would affect all callers.
     */
    public static final List EMPTY_DEPARTMENTS = new ArrayList();
    public static final List EMPTY_MEMBERS = new ArrayList();

    public Department() {
    }

    public Department(long id) {
        this.id = id;
    }

    public Department(long id, long parentId, long rootId, String name, String pinyin, String shortPinyin,
            int sortOrder, int memberCount, int totalMemberCount) {
        this.id = id;
        this.parentId = parentId;
        this.rootId = rootId;
        this.name = name;
        this.pinyin = pinyin;
        this.shortPinyin = shortPinyin;
        this.sortOrder = sortOrder;
        this.memberCount = memberCount;
        this.totalMemberCount = totalMemberCount;
    }

    public void setSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the session's DepartmentDao for delete, update, refresh and getParent; passing
        // null detaches both.
        departmentDao = daoSession != null ? daoSession.getDepartmentDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getRootId() {
        return rootId;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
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

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getTotalMemberCount() {
    	return totalMemberCount;
    }
    
    public void setTotalMemberCount(int totalMemberCount) {
    	this.totalMemberCount = totalMemberCount;
    }
    
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } 
            // Loads the EdgeD2D rows for this id outside the lock; if two threads race, the first
            // to enter the synchronized block sets the list and the other result is dropped.
            List todoEntities = daoSession.getEdgeD2DDao()._queryDepartment_Id(id);
            synchronized (this) {
                if(children == null) {
                    children = todoEntities;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List getMembers() {
        if (members == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } 
            // Same pattern as getChildren, reading the EdgeD2M rows for this department id.
            List todoEntities = daoSession.getEdgeD2MDao()._queryDepartment_Id(id);
            synchronized (this) {
                if(members == null) {
                    members = todoEntities;
                }
            }
        }
        return members;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMembers() {
        members = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (departmentDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        departmentDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (departmentDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        departmentDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (departmentDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        departmentDao.refresh(this);
    }

    
    private void updatePinyin() {
        this.pinyin = ChnToSpell.toSpell(name, 1);
        this.shortPinyin = ChnToSpell.toSpell(name, 2);
    }
    
    public List getSubDepartments() {
        List children = getChildren();
        List departments;
        
        // Edges whose child department cannot be resolved are skipped, so the result can be
        // shorter than the edge list.
        if (children != null && children.size() > 0) {
            departments = new ArrayList(children.size());
            
            Iterator it = children.iterator();
            while (it.hasNext()) {
                EdgeD2D edge = (EdgeD2D) it.next();
                Department department = edge.getChildDepartment();
                
                if (department != null) {
                    departments.add(department);
                }
            }
        } else {
            departments = EMPTY_DEPARTMENTS;
        }
        
        return departments;
    }
    
    public List getDirectMembers() {
        List children = getMembers();
        List members;
        
        if (children != null && children.size() > 0) {
            members = new ArrayList(children.size());
            
            Iterator it = children.iterator();
            while (it.hasNext()) {
                EdgeD2M edge = (EdgeD2M) it.next();
                Member m = edge.getMember();
                
                // A member that cannot be resolved from its edge is left out rather than added as
                // null.
                if (m != null) {
                    members.add(m);
                }
            }
        } else {
            members = EMPTY_MEMBERS;
        }
        
        return members;
    }

    public List getAllMembers() {
        // Depth-first: direct members come first, then each child's full list in edge order, so a
        // member linked into several departments appears once per link.
        List members = new ArrayList();
    
        List directMembers = getDirectMembers();
        members.addAll(directMembers);
    
        List children = getChildren();
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            EdgeD2D edge = (EdgeD2D) it.next();
            Department child = edge.getChildDepartment();
            if (child != null) {
                List subMembers = child.getAllMembers();
                members.addAll(subMembers);
            }
        }
    
        return members;
    }
    
    public Department getParent() {
        // A department with no parent edge caches null, so for a root the query runs again on
        // every call.
        if (parentDepartment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } 
            
            QueryBuilder queryBuilder = daoSession.getEdgeD2DDao().queryBuilder();
            // The parent comes from the edge whose child is this id, not from the parentId field,
            // and only the first matching edge is used.
            queryBuilder.where(EdgeD2DDao.Properties.ChildId.eq(id));
            List todoEntities = queryBuilder.list();
            
            Department parentDepartment = null;
            
            if (todoEntities != null && todoEntities.size() > 0) {
                long parentId = ((EdgeD2D) todoEntities.get(0)).getParentId();
                parentDepartment = (Department) departmentDao.load(Long.valueOf(parentId));
            }
            
            synchronized (this) {
                if(this.parentDepartment == null) {
                    this.parentDepartment = parentDepartment;
                }
            }
        }
        return parentDepartment;
    }
    
    /** Resets a to-one relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParent() {
        parentDepartment = null;
    }
    
    public List getPath() {
        if (path == null) {
            List path = new ArrayList();
        
            // Walks parent links until getParent returns null, then reverses; e.g. for root R,
            // child A and grandchild B, B.getPath() collects B, A, R and returns R, A, B, and each
            // step may run a query.
            for (Department department = this; department != null; department = department.getParent()) {
                path.add(department);
            }
            
            Collections.reverse(path);
            
            // The path is built outside the lock, and only the first thread to finish stores its
            // list.
            synchronized (this) {
                if(this.path == null) {
                    this.path = path;
                }
            }
        }
        
        return path;
    }
    
    /** Resets the cached path, making the next get call build it again. */
    public synchronized void resetPath() {
        path = null;
    }
  
    /**
     * Recursively recomputes totalMemberCount for this subtree, writing it on every department
     * reached. Children come from the edge rows but are looked up in the map by id, so unmapped
     * children and their subtrees are left out; the count starts at sortOrder, e.g. sortOrder 3
     * with two mapped children returning 5 and 2 gives 10.
     */
    public int countMembers(LongSparseArray departments) {
        int count = sortOrder;
        List children = getChildren();
        
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                EdgeD2D edge = (EdgeD2D) it.next();
                Department child = (Department) departments.get(edge.getChildId());
                
                if (child != null) {
                    count += child.countMembers(departments);
                }    
            }
        }
        
        totalMemberCount = count;
        
       return count;
    }
    
    public void decrementTotalMemberCount() {
        // Changes only the in-memory field; the database row keeps its old value until update is
        // called.
        totalMemberCount --;
    }
    
}
