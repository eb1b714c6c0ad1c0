/*
 * Holds one member's record as a greenDAO entity, whose setters keep the name-derived search
 * fields in step. setName regenerates pinyin, pinyinInitial and the first character of initials,
 * and setAlias fills the second character. Once setDaoSession attaches a session, getEdges lazily
 * loads the member's EdgeD2M links by uin, and delete, update and refresh go through the cached
 * MemberDao. computeState derives a level from vip and the low three bits of flags and keeps it in
 * state.
 */
package com.tencent.bmqq.store;

import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.qphone.base.util.QLog;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

public class Member implements Cloneable {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_TERTIARY = 3;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    /**
     * Shared list returned by getEdgeKeys when a member has no edges; every such caller gets this
     * same instance.
     */
    public static final List EMPTY_LIST = new ArrayList();

    private String uin;
    private long ts;
    private String alias;
    private String name;
    private String pinyin;
    private String pinyinInitial;
    private byte kind;
    private int sortOrder;
    private String phone;
    private String position;
    private String title;
    private String account;
    private byte flags;
    private int rank;
    private String remark;
    /**
     * Two characters: index 0 holds the first pinyin letter of name and index 1 the first letter
     * of alias. A position never filled stays a space.
     */
    private String initials;
    
    private boolean vip;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MemberDao memberDao;

    /**
     * Null until loaded by getEdges, and null again after resetEdges.
     */
    private List<EdgeD2M> edges;

    /**
     * Last value from computeState or setState; it is not computed on construction.
     */
    private int state;

    public Member() {
    }

    public Member(String uin) {
        this.uin = uin;
    }

    /**
     * Assigns fields directly without the setters, so pinyin, pinyinInitial and initials are taken
     * as given rather than derived from name or alias. Note that vip comes before remark and
     * initials in the argument order.
     */
    public Member(String uin, long ts, String alias, String name, String pinyin, String pinyinInitial, byte kind, int sortOrder, String phone, String position, String title, String account, byte flags, int rank, boolean vip, String remark, String initials) {
        this.uin = uin;
        this.ts = ts;
        this.alias = alias;
        this.name = name;
        this.pinyin = pinyin;
        this.pinyinInitial = pinyinInitial;
        this.kind = kind;
        this.sortOrder = sortOrder;
        this.phone = phone;
        this.position = position;
        this.title = title;
        this.account = account;
        this.flags = flags;
        this.rank = rank;
        this.vip = vip;
        this.remark = remark;
        this.initials = initials;
    }

    /** Attaches this entity to the given session, or detaches it when null. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // memberDao is cached here for delete, update and refresh; passing null detaches both
        // fields.
        memberDao = daoSession != null ? daoSession.getMemberDao() : null;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
        // Also rewrites index 1 of initials from the new alias; a null or empty alias leaves
        // initials unchanged.
        updateAliasInitial();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Overwrites pinyin and pinyinInitial, so a setPinyin call made before setName has no
        // lasting effect.
        updatePinyin();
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

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /** To-many relationship, resolved on first access (and after reset); null while detached from a session. */
    public List<EdgeD2M> getEdges() {
        if (edges == null) {
            // A detached member gets a log entry and a null result rather than an exception,
            // unlike delete, update and refresh.
            if (daoSession == null) {
                QLog.e("Member", 4, "Entity is detached from DAO context");
                return edges;
            }
            // The query runs outside the lock. If two threads race, the first to assign wins and
            // the other's result is dropped.
            List<EdgeD2M> edgesNew = daoSession.getEdgeD2MDao()._queryMember_Edges(uin);
            synchronized (this) {
                if(edges == null) {
                    edges = edgesNew;
                }
            }
        }
        return edges;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEdges() {
        edges = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // memberDao is set only through setDaoSession; without it these three calls throw
        // DaoException.
        if (memberDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        memberDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (memberDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        memberDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (memberDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        memberDao.refresh(this);
    }

    private void updatePinyin() {
        pinyin = ChnToSpell.toSpell(name, 1);
        pinyinInitial = ChnToSpell.toSpell(name, 2);
        // The initial is taken from pinyin, not from name. For example, if pinyin begins with 'z'
        // and initials was null, initials becomes "z ".
        if (name != null && name.length() > 0) {
            setInitialAt(0, pinyin.charAt(0));
        }
    }

    private void setInitialAt(int index, char c) {
        // Two spaces leave room for both positions, so writes at index 0 or 1 stay within the
        // string.
        if (initials == null) {
            initials = "  ";
        }
        StringBuilder sb = new StringBuilder(initials);
        sb.setCharAt(index, c);
        initials = sb.toString();
    }

    private void updateAliasInitial() {
        if (alias != null && alias.length() > 0) {
            setInitialAt(1, alias.charAt(0));
        }
    }

    public List getEdgeKeys() {
        // EMPTY_LIST is returned both when the member is detached (edges null) and when it has no
        // edges.
        List<Object> keys = EMPTY_LIST;
        List<EdgeD2M> edges = getEdges();
        if (edges != null && edges.size() > 0) {
            keys = new ArrayList(edges.size());
            for (EdgeD2M edge : edges) {
                // Keys are the department ids of the edges, in the order getEdges returned them.
                keys.add(edge.getDepartmentId());
            }
        }
        return keys;
    }

    public Object clone() {
        try {
            // Shallow copy: the clone shares the edges list and the session references with this
            // member.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            QLog.d("Member", 2, "Member clone failed." + e.toString());
            // Because Member implements Cloneable, this fallback returns the same instance rather
            // than a copy.
            return this;
        }
    }

    public int computeState() {
        state = 0;
        // Bit 0x01 outranks the other two. With vip true, flags 0x05 gives LEVEL_TWO, 0x06 gives
        // LEVEL_ONE and 0x00 leaves 0; with vip false the result is always 0.
        int primary = flags & 0x01;
        int secondary = flags & 0x02;
        int tertiary = flags & 0x04;
        if (vip) {
            if (primary != 0) {
                state = LEVEL_TWO;
            } else if (secondary != 0 || tertiary != 0) {
                state = LEVEL_ONE;
            }
        }
        return state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
    
    public int getIconResId() {
    	// Returns the same fixed drawable id for every member, regardless of state or kind.
    	return 2130838349; // drawable resource id
    }
    
    public String getPlainAccount() {
        String plainAccount = account;
        if (plainAccount != null) {
            // Keeps only the text before the first colon, so "abc:12" becomes "abc" and ":x"
            // becomes an empty string. Null accounts and accounts without a colon pass through
            // unchanged.
            int idx = plainAccount.indexOf(':');
            if (idx >= 0) {
                plainAccount = plainAccount.substring(0, idx);
            }
        }
        return plainAccount;
    }
    
}
