/*
 * A plain in-memory holder for one friend's list row. Its getters and setters store and return
 * values as given and check nothing.
 */
package com.tencent.mobileqq.data;

/**
 * A friend as the search and member-selection lists show it: name, uin, remark alias, the
 * spellings of the name to match against, status, face and friend group.
 */
public class FriendDetail {
    /**
     * Public and unchecked here; it starts false.
     */
    public boolean enable;
    private String name;
    private String uin;
    /**
     * Starts as "" while the other strings start null, so getAlias gives an empty string for a
     * friend with no alias, unless setAlias was handed null.
     */
    private String alias = "";
    private String pyAll;
    private String pyFirst;
    /**
     * The status, face id and group id start at 0 until set.
     */
    private byte status;
    private short faceid;
    private int groupid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPyAll() {
        return pyAll;
    }

    public void setPyAll(String pyAll) {
        this.pyAll = pyAll;
    }

    public String getPyFirst() {
        return pyFirst;
    }

    public void setPyFirst(String pyFirst) {
        this.pyFirst = pyFirst;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public short getFaceid() {
        return faceid;
    }

    public void setFaceid(short faceid) {
        this.faceid = faceid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }
}
