package com.tencent.bmqq.model;

public class BmqqExmailNotify extends ScMessageBase {
    /**
     * Separate from the inherited messageType; setting one leaves the other unchanged.
     */
    protected int notifyType;// 通知类型
    private int timestamp;

    // 获取通知类型
    public int getNotifyType() {
        return notifyType;
    }

    // 设置通知类型
    public void setNotifyType(int aType) {
        notifyType = aType;
    }

    /** Tag 31, the number of unread mails, kept as the notice type. */
    public void setUnreadMailCount(int count) {
        this.notifyType = count;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTime() {
        return timestamp;
    }
}
