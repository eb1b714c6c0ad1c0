package com.tencent.bmqq.model;

/**
 * Extra fields on top of the inherited messageType; the inherited value stays 0 until
 * setMessageType runs.
 */
public class BmqqAccRecycle extends ScMessageBase {
    protected int recycleType;// 回收类型
    protected long[] recycleIds;// 回收号码列表

    // 获取回收类型
    public int getRecycleType() {
        return recycleType;
    }

    // 设置回收类型
    public void setRecycleType(int aType) {
        recycleType = aType;
    }

    // 获取回收号码
    public long[] getRecycleIds() {
        return recycleIds;
    }

    // 设置回收号码
    public void setRecycleIds(long [] aIds) {
        recycleIds = aIds;
    }

    /** Tag 31, the recycle type; the handler passes it on as the time the accounts went. */
    public void setReason(int reason) {
        this.recycleType = reason;
    }

    public long getRecycleTime() {
        return recycleType;
    }

    public void setIds(long[] ids) {
        this.recycleIds = ids;
    }

    public long[] getRecycleUins() {
        return recycleIds;
    }
}
