/*
 * Holds one MEMBER row in memory and keeps its search fields consistent: setName recomputes
 * pinyin, pinyinInitial and the first slot of the two-character firstChar, and setAccount fills
 * its second slot. Once MemberDao attaches a DaoSession, the entity can delete, update or refresh
 * itself, and it lazily loads its EdgeD2M links, from which it derives department ids and
 * departments. A second set of accessor names reads and writes the same fields. The type value is
 * derived from online and clients by computeType and lives only in memory, with no column behind
 * it.
 */
package com.tencent.bmqq.store;

import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.qphone.base.util.QLog;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entity mapped to table MEMBER.
 */
public class Member implements Cloneable {

    /**
     * Primary key (UIN column); it is also the value passed to the edge query when edges are
     * loaded.
     */
    private String uin;
    private long ts;
    private String account;
    private String name;
    private String pinyin;
    private String pinyinInitial;
    private byte gender;
    private int activeFlag;
    private String phone;
    private String telephone;
    private String email;
    private String duty;
    /**
     * Bit set read by computeType: bits 1, 2 and 4 are tested separately, so several can be set at
     * once.
     */
    private byte clients;
    private int status;
    private boolean online;
    private String fax;
    /**
     * Two characters: index 0 is the first character of pinyin, set by setName, and index 1 is the
     * first character of account, set by setAccount. It stays null until one of them fills it.
     */
    private String firstChar;
    /** Used for active entity operations. */
    private transient MemberDao memberDao;
    /**
     * Both session references are transient, so Java serialization skips them, and both are null
     * until attachSession runs. While they are null, delete, update and refresh throw and getEdges
     * returns null.
     */
    private transient DaoSession daoSession;


    public static final int ROLE_NONE = 0;
    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;
    public static final int ROLE_THREE = 3;

    /** 由computeType()计算的类型 */
    private int type;

    public static final int ROLE_ONE_ALT = 1;
    public static final int ROLE_TWO_ALT = 2;

    public static final List EMPTY_LIST = new ArrayList();

    public Member() {
    }

    public Member(String uin) {
        this.uin = uin;
    }

    /**
     * Assigns every column straight to its field without calling the setters, so stored pinyin,
     * pinyinInitial and firstChar are kept as given rather than recomputed. MemberDao passes the
     * arguments in this order when it builds an entity from a cursor.
     */
    public Member(String uin, long ts, String account, String name, String pinyin, String pinyinInitial, byte gender, int activeFlag, String phone, String telephone, String email, String duty, byte clients, int status, boolean online, String fax, String firstChar) {
        this.uin = uin;
        this.ts = ts;
        this.account = account;
        this.name = name;
        this.pinyin = pinyin;
        this.pinyinInitial = pinyinInitial;
        this.gender = gender;
        this.activeFlag = activeFlag;
        this.phone = phone;
        this.telephone = telephone;
        this.email = email;
        this.duty = duty;
        this.clients = clients;
        this.status = status;
        this.online = online;
        this.fax = fax;
        this.firstChar = firstChar;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears memberDao, which leaves the entity detached.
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        // Updates only the second character of firstChar; an empty or null account leaves
        // firstChar unchanged.
        updateAccountInitial();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Overwrites pinyin and pinyinInitial, so call setPinyin or setPinyinInitial after setName
        // if stored values must win, as MemberDao's refresh path does.
        updatePinyin();// NOTE 更新拼音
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

    public byte getGender() {
        return gender;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public byte getClients() {
        return clients;
    }

    public void setClients(byte clients) {
        this.clients = clients;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    /*
     * The names the other copy of this class gave the same columns (its constructor lists them in
     * the same order), and the names the organisation model, its coder and the screens call.
     */

    /** The English name (ACCOUNT). */
    public String getAlias() {
        return account;
    }

    public byte getKind() {
        return gender;
    }

    public void setSex(byte gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return phone;
    }

    public void setMobile(String mobile) {
        this.phone = mobile;
    }

    /** The office telephone (TELEPHONE). */
    public String getPosition() {
        return telephone;
    }

    public void setTel(String tel) {
        this.telephone = tel;
    }

    /** The mail address (EMAIL). */
    public String getTitle() {
        return email;
    }

    public void setMail(String mail) {
        this.email = mail;
    }

    public void setJob(String job) {
        setDuty(job);
    }

    /** The duty without its suffix (DUTY). */
    public String getPlainAccount() {
        return getDutyWithoutSuffix();
    }

    /** The fax number (FAX). */
    public String getRemark() {
        return fax;
    }

    public String getInitials() {
        return firstChar;
    }

    public void setStatFlag(int statFlag) {
        this.activeFlag = statFlag;
    }

    public void setFlags(int flags) {
        this.activeFlag = flags;
    }

    public long getInfoTimestamp() {
        return ts;
    }

    public void setInfoTimestamp(long ts) {
        this.ts = ts;
    }

    public void setTimestamp(long ts) {
        this.ts = ts;
    }

    /** The terminals the member is on (CLIENTS), as the online state gives them. */
    public byte getOnlineStatus() {
        return clients;
    }

    public void setOnlineStatus(byte onlineStatus) {
        this.clients = onlineStatus;
    }

    /** The rank the online state gives (STATUS). */
    public void setRank(int rank) {
        this.status = rank;
    }

    public boolean isVip() {
        return online;
    }

    public int computeState() {
        // Recomputes and stores type, so getState and getType return the new value afterwards.
        return computeType();
    }

    public int getState() {
        return type;
    }

    public void setState(int state) {
        this.type = state;
    }

    /** The ids of the member's departments, in edge order. */
    public List getEdgeKeys() {
        // This call may load from the database on first use; with no session it yields null, which
        // is mapped to EMPTY_LIST.
        List edges = getEdges();
        if (edges == null || edges.isEmpty()) {
            return EMPTY_LIST;
        }
        List keys = new ArrayList(edges.size());
        for (Object edge : edges) {
            keys.add(((EdgeD2M) edge).getDid());
        }
        return keys;
    }

    /** The member's departments (getMembers maps the edges to them). */
    public List getDepartments() {
        return getMembers();
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getEdges() {
        // Double-checked lazy load: the query runs outside the lock, and only the first result to
        // reach the synchronized block is kept, so concurrent callers all see one list.
        if (edges == null) {
            if (daoSession == null) {
                QLog.e("Member", 4, "Entity is detached from DAO context");
                // edges is still null here, so while the entity is detached callers receive null
                // rather than an empty list.
                return edges;
            }
            List edgesNew = daoSession.getEdgeD2MDao()._queryMember_Edges(uin);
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
        // The next getEdges call queries again; lists already handed out keep their old contents.
        edges = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each of delete, update and refresh needs the DAO set by attachSession; without it they
        // throw DaoException instead of touching the database.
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

    private List edges;

    private void updatePinyin() {
        // Both fields are recomputed from name on each call, with modes 1 and 2 passed to
        // ChnToSpell.
        pinyin = ChnToSpell.toSpell(name, 1);
        pinyinInitial = ChnToSpell.toSpell(name, 2);
        // Only a non-empty name updates firstChar, and its slot 0 takes the first character of the
        // new pinyin.
        if (name != null && name.length() > 0) {
            setFirstCharAt(0, pinyin.charAt(0));
        }
    }

    private void setFirstCharAt(int index, char _char) {
        if (this.firstChar == null) {
            // Two spaces reserve both slots so that index 0 or 1 can be written. For example,
            // account "bob" on a null firstChar gives " b", and a pinyin starting with 'x' then
            // makes it "xb".
            this.firstChar = "  ";
        }

        // Strings are immutable, so the one character is replaced in a copy that then becomes the
        // new firstChar.
        final StringBuilder sb = new StringBuilder(this.firstChar);
        sb.setCharAt(index, _char);
        this.firstChar = sb.toString();
    }

    private void updateAccountInitial() {
        if (account != null && account.length() > 0) {
            setFirstCharAt(1, account.charAt(0));
        }
    }

    public List getMembers() {
        // Triggers the lazy edge load; a null or empty edge list gives EMPTY_LIST, and otherwise
        // the result is a new list with one department per edge, in edge order.
        final List list = getEdges();
        final List array;
        if (list != null && list.size() > 0) {
            array = new ArrayList(list.size());
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                EdgeD2M edge = (EdgeD2M) iterator.next();
                array.add(edge.getDepartment());
            }
        } else {
            array = EMPTY_LIST;
        }
        return array;
    }

    @Override
    public Object clone() {
        Object _this = this;
        try {
            // Object.clone makes a shallow copy, so the clone shares edges, daoSession and
            // memberDao with this entity. Because Member implements Cloneable the catch path does
            // not run; if it did, this same instance would be returned.
            _this = super.clone();
        } catch (CloneNotSupportedException e) {
            QLog.d(Member.class.getSimpleName(), 2, "Member clone failed." + e.toString());
        }
        return _this;
    }

    /**
     * 根据在线状态和客户端标志计算type：在线且clients含1时为2，在线且含2或4时为1，否则为0
     */
    public int computeType() {
        // type is reset first, so each call depends only on the current online and clients values.
        // For example, online with clients 3 gives 2, online with clients 6 gives 1, and offline
        // with any clients gives 0.
        type = 0;
        final boolean isPC = (clients & 1) != 0;
        final boolean isPhone = (clients & 2) != 0;
        final boolean isPad = (clients & 4) != 0;
        if (online && isPC) {
            type = 2;
        } else if (online && (isPhone || isPad)) {
            type = 1;
        }
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconResId() {
        // drawable resource id
        return 2130838344;
    }

    /**
     * @return "请假"而不是"请假:病假"
     */
    public String getDutyWithoutSuffix() {
        String d = this.duty;
        if (d != null) {
            // Cuts at the first colon only: "A:B:C" gives "A" and ":B" gives an empty string,
            // while a duty with no colon, or a null duty, comes back unchanged.
            int cIdx = d.indexOf(':');
            if (cIdx >= 0) {
                d = d.substring(0, cIdx);
            }
        }
        return d;
    }

}
