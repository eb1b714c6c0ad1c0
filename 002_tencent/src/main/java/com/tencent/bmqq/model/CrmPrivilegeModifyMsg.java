package com.tencent.bmqq.model;

/**
 * crm权限变更消息
 * 
 * 
 */
public class CrmPrivilegeModifyMsg extends ScMessageBase {

    // 增加的权限列表
    private long[] addPrivileges;

    // 去除的权限列表
    private long[] removePrivileges;

    /**
     * 构造方法
     * 
     * @param addPrillegeIds
     * @param removePrillegeIds
     */
    public CrmPrivilegeModifyMsg(long[] addPrillegeIds, long[] removePrillegeIds) {
        // Both arrays must be non-null; clone() copies them so later changes by the caller do not
        // alter this message.
        addPrivileges = addPrillegeIds.clone();
        removePrivileges = removePrillegeIds.clone();
    }

    /**
     * @return the addPrivileges
     */
    public long[] getAddPrivileges() {
        return addPrivileges;
    }

    /**
     * @return the removePrivileges
     */
    public long[] getRemovePrivileges() {
        return removePrivileges;
    }

    /** Tag 231: the accounts whose privilege changed. */
    public long[] getUins() {
        return addPrivileges;
    }

    /** Tag 236: the new privilege of each account, by index. */
    public long[] getPrivileges() {
        return removePrivileges;
    }
}
