package com.tencent.bmqq.model;

public class BmqqKickUser extends ScMessageBase {
    protected int kickType;// 被踢类型
    protected String reason;

    /**
     * Sets only kickType; the inherited messageType stays 0.
     */
    public BmqqKickUser(int aType) {
        this.kickType = aType;
    }

    /**
     * Leaves kickType at 0 and reason null until the setters run.
     */
    public BmqqKickUser() {

    }

    // 获取被踢类型
    public int getKickType() {
        return kickType;
    }

    // 设置被踢类型
    public void setKickType(int aType) {
        kickType = aType;
    }

    // 获取原因
    public String getReason() {
        return reason;
    }

    // 设置原因
    public void setReason(String aReason) {
        reason = aReason;
    }

    public void setDescription(String description) {
        this.reason = description;
    }

    /** The text to show the user: the description the server sent. */
    public String getMessage() {
        return reason;
    }
}
