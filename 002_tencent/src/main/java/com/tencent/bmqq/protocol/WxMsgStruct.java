package com.tencent.bmqq.protocol;

/**
 * Deserializing wx message from server.
 */
public class WxMsgStruct {
    /**
     * wx message sender.
     */
    private String wxId;

    /**
     * Message type.
     */
    private int msgType;

    /**
     * Payload of message.
     */
    private byte[] payload;

    private int subType;

    /**
     * Message flag.
     */
    private int flag;

    /**
     * Message Id.
     */
    private long msgId;

    /**
     * Send time.
     */
    private long timestamp;

    /**
     * Extra bytes.
     */
    private byte[] extra;

    /**
     * Session type.
     */
    private int sessionType;

    private int status;

    /**
     * Every field starts at its default: null for the id and the arrays, 0 for the numbers.
     */
    public WxMsgStruct() {

    }

    /**
     * The byte arrays are stored as passed, so later changes by the caller show through. The
     * getters hand back the same arrays.
     */
    public WxMsgStruct(String wxId, int msgType, byte[] payload, int subType, int flag, long msgId, long timestamp, byte[] extra, int sessionType, int status) {
        this.wxId = wxId;
        this.msgType = msgType;
        this.payload = payload;
        this.subType = subType;
        this.flag = flag;
        this.msgId = msgId;
        this.timestamp = timestamp;
        this.extra = extra;
        this.sessionType = sessionType;
        this.status = status;
    }

    /**
     * @param wxId
     *            the wxId to set
     */
    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    /**
     * @return the wxId
     */
    public String getWxId() {
        return wxId;
    }

    /**
     * @param msgType
     *            the msgType to set
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * @return the msgType
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * @param payload
     *            the payload to set
     */
    public void setPayload(byte[] payload) {
        // Keeps the given array itself, so the caller and this object share it.
        this.payload = payload;
    }

    /**
     * @return the payload
     */
    public byte[] getPayload() {
        // Returns the stored array itself; writing to it changes this object.
        return payload;
    }

    /**
     * @param subType
     *            the subType to set
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * @return the subType
     */
    public int getSubType() {
        return subType;
    }

    /**
     * @param flag
     *            the flag to set
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * @return the flag
     */
    public int getFlag() {
        return flag;
    }

    /**
     * @param msgId
     *            the msgId to set
     */
    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * @return the msgId
     */
    public long getMsgId() {
        return msgId;
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param extra
     *            the extra to set
     */
    public void setExtra(byte[] extra) {
        // Keeps the given array itself, as setPayload does.
        this.extra = extra;
    }

    /**
     * @return the extra
     */
    public byte[] getExtra() {
        // Returns the stored array itself; writing to it changes this object.
        return extra;
    }

    /**
     * @param sessionType
     *            the sessionType to set
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * @return the sessionType
     */
    public int getSessionType() {
        return sessionType;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /*
     * The names the enterprise handler's forward to WeChat (buildSendMsgToWxReq) calls, for the
     * same fields in the same order: the open id, the WeChat uin, the content, the message id and
     * flag (the message id is getSubType), the send time and sequence, the resource id, the message sequence and random.
     */

    public String getOpenId() {
        return wxId;
    }

    public int getWxUin() {
        return msgType;
    }

    public byte[] getContent() {
        return payload;
    }

    public int getMsgFlag() {
        return flag;
    }

    public long getSendTime() {
        return msgId;
    }

    public long getSendSeq() {
        return timestamp;
    }

    public byte[] getResId() {
        return extra;
    }

    public int getMsgSeq() {
        return sessionType;
    }

    public int getMsgRand() {
        return status;
    }
}
