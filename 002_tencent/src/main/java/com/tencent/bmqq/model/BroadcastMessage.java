package com.tencent.bmqq.model;

/**
 * 广播消息model
 * 
 */
public class BroadcastMessage extends ScMessageBase {

    // 分隔符
    public final static String SEPARATOR = ",%,";

    // 默认的id
    public final static String DEFAULT_ID = "1000000000";

    // 发送方的id
    private String sender;

    // 标题
    private String title;

    // 接收者
    private String receiver;

    // 消息内容
    private byte[] data;

    // 消息发送时间戳
    private long timestamp;

    // 网络发送seq
    private long seq;

    // 分组id
    private long groupId;

    // 消息类型
    private int msgType;

    // 消息flags
    private int flags;

    /**
     * Parameters come in a different order from the field declarations: title and data first, seq
     * last. msgType, flags and seq have no setters, so they are set only here. The data array is
     * kept by reference, not copied, and the inherited messageType stays 0.
     */
    public BroadcastMessage(String title, byte[] data, String sender, String receiver, long timestamp, long groupId, int msgType, int flags, long seq) {
        this.title = title;
        this.data = data;
        this.sender = sender;
        this.receiver = receiver;
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.msgType = msgType;
        this.flags = flags;
        this.seq = seq;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * 获取发送方
     * 
     * @return
     */
    public String getSender() {
        return sender;
    }

    /**
     * 设置发送方
     * 
     * @param sender
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        // Stores the array itself, so changes the caller makes later are visible through getData.
        this.data = data;
    }

    /**
     * 获取接收方ID
     * 
     * @return the receiver
     */
    public String getReceiver() {
        return receiver;
    }

    /**
     * 设置接收方ID
     * 
     * @param receiver the receiver to set
     */
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * @return the id
     */
    public long getGroupId() {
        return groupId;
    }

    /**
     * @param id the id to set
     */
    public void setGroupId(long id) {
        this.groupId = id;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the msgType
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * @return the flags
     */
    public int getFlags() {
        return flags;
    }

    public long getSeq() {
        return seq;
    }

}
