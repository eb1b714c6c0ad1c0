/*
 * Carries one outgoing message's fields across an Android Parcel. The ten-argument constructor
 * fills it directly. writeToParcel flattens the fields and the Parcel constructor reads them back
 * in the same sequence, so the two must change together. There are only getters, so the values are
 * fixed once the object is built.
 */
package com.tencent.bmqq.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BmqqMessageToSendCreator;

public class BmqqMessageToSend implements Parcelable {

    private long msgId;
    private String sender;// 发送方
    private String content;// 消息内容
    private long sendTime;// 发送时间
    private int msgType;// 消息类型
    private boolean needAck;// 是否需要回执
    private byte priority;// 消息优先级
    private byte status;// 消息状态
    private short version;// 消息版本
    private int sequence;

    public long getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public byte getPriority() {
        return priority;
    }

    public byte getStatus() {
        return status;
    }

    public short getVersion() {
        return version;
    }

    public int getSequence() {
        return sequence;
    }

    public BmqqMessageToSend(long msgId, String sender, String content,
            long sendTime, int msgType, boolean needAck, byte priority,
            byte status, short version, int sequence) {
        super();
        this.msgId = msgId;
        this.sender = sender;
        this.content = content;
        this.sendTime = sendTime;
        this.msgType = msgType;
        this.needAck = needAck;
        this.priority = priority;
        this.status = status;
        this.version = version;
        this.sequence = sequence;
    }

    public BmqqMessageToSend(Parcel parcel) {
        msgId = parcel.readLong();
        sender = parcel.readString();
        content = parcel.readString();
        sendTime = parcel.readLong();
        msgType = parcel.readInt();
        // needAck travels as a byte: writeToParcel writes 1 for true and 0 for false, and any byte
        // other than 1 reads back as false.
        needAck = parcel.readByte() == 1 ? true : false;
        priority = parcel.readByte();
        status = parcel.readByte();
        // version is written with writeValue, which boxes the short and records its type, so it
        // must be read back with readValue and cast to Short rather than read as a raw number.
        version = (Short) parcel.readValue(Short.class.getClassLoader());
        sequence = parcel.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads; flags are ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeString(sender);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeInt(msgType);
        dest.writeByte((byte) (needAck ? 1 : 0));
        dest.writeByte(priority);
        dest.writeByte(status);
        dest.writeValue(version);
        dest.writeInt(sequence);
    }

    public static final Parcelable.Creator CREATOR = new BmqqMessageToSendCreator();
}
