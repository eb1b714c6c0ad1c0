package com.tencent.bmqq.model;

public class NotifyClientMessage extends ScMessageBase {
    protected int notifyType;// 通知消息的类型
    protected long seqId;// 序列号
    protected String notifyText;// 通知消息的内容
    protected int subType;

    /**
     * The values 1, 3 and 5 repeat the inherited TYPE_ONE, TYPE_THREE and TYPE_FIVE, so each pair
     * compares equal.
     */
    final public static int TYPE_ONE2 = 1;
    final public static int TYPE_TWO = 2;
    final public static int TYPE_THREE2 = 3;
    final public static int TYPE_FIVE2 = 5;
    final public static int TYPE_SEVEN = 7;

    public NotifyClientMessage(int aNotifyType) {
        notifyType = aNotifyType;
    }

    public NotifyClientMessage() {
    }

    // 获取消息通知的类型
    public int getNotifyType() {
        return notifyType;
    }

    // 设置消息通知的类型
    public void setNotifyType(int aType) {
        this.notifyType = aType;
    }

    // 获取序列号
    public long getSeqId() {
        return seqId;
    }

    // 设置序列号
    public void setSeqId(long aTime) {
        this.seqId = aTime;
    }

    // 获取通知消息的内容
    public String getNotifyText() {
        return notifyText;
    }

    // 设置通知消息的内容
    public void setNotifyText(String aNotifyText) {
        this.notifyText = aNotifyText;
    }

    public void setSubType(int aSubType) {
        this.subType = aSubType;
    }

    public int getSubType() {
        return this.subType;
    }

    /** Tag 31, the kind of notice (1 authority, 2 org status, 5 org refresh, 7 troop status). */
    public int getFlag() {
        return notifyType;
    }

    /** Tag 32, the notice's number: the new authority or the troop's uin. */
    public void setVersion(long version) {
        this.seqId = version;
    }

    public long getValue() {
        return seqId;
    }

    /** Tag 131. */
    public void setSyncKey(String syncKey) {
        this.notifyText = syncKey;
    }

    /** Tag 33, the state that goes with the value (for a troop, 1 when it became an inner troop). */
    public void setRefreshSession(int refreshSession) {
        this.subType = refreshSession;
    }

    public int getStatus() {
        return subType;
    }
}
