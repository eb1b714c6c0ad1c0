package com.tencent.bmqq.model;

public class BmqqExmailNotify extends ScMessageBase {
    /**
     * Separate from the inherited messageType; setting one leaves the other unchanged.
     */
    protected int notifyType;// 通知类型

    // 获取通知类型
    public int getNotifyType() {
        return notifyType;
    }

    // 设置通知类型
    public void setNotifyType(int aType) {
        notifyType = aType;
    }

}
