/*
 * Flattens a message into a Parcel and back. writeToParcel and readFromParcel must list the fields
 * in the same order and with the same widths, or every field after the first mismatch is misread.
 */
package com.tencent.mobileqq.service.message.remote;

import android.os.Parcel;

/**
 * One stored message: the account (selfUin), the conversation (friendUin, a troop when isTroop is
 * set), the sender, the time, the text and type, its read and sent flags, its sequence numbers
 * and extra flags. MessageRecordInfoList carries a run of them through a Parcel.
 */
public class MessageRecordInfo
{
    public String selfUin;
    public String friendUin;
    public String senderUin;
    public int time;
    public String msg;
    public short msgType;
    public boolean isRead;
    public boolean isSend;
    /**
     * msgSeq and shMsgSeq are private and reached through the accessors below; both still travel
     * in the Parcel.
     */
    private int msgSeq;
    private int shMsgSeq;
    public int isTroop;
    public int extraFlag;

    public int getMsgSeq()
    {
        return this.msgSeq;
    }

    public void setMsgSeq(int msgSeq)
    {
        this.msgSeq = msgSeq;
    }

    public int getShMsgSeq()
    {
        return this.shMsgSeq;
    }

    public void setShMsgSeq(int shMsgSeq)
    {
        this.shMsgSeq = shMsgSeq;
    }

    /**
     * readFromParcel reads the fields back in this order.
     */
    public void writeToParcel(Parcel p, int flags)
    {
        p.writeString(this.selfUin);
        p.writeString(this.friendUin);
        p.writeString(this.senderUin);
        p.writeInt(this.time);
        p.writeString(this.msg);
        // msgType goes out as a full int, and readFromParcel narrows it back to short; nothing is
        // lost, since it started as a short.
        p.writeInt(this.msgType);
        // Booleans are written as 1 or 0, and the reader takes any non-zero value as true.
        p.writeInt(this.isRead ? 1 : 0);
        p.writeInt(this.isSend ? 1 : 0);
        p.writeInt(this.msgSeq);
        p.writeInt(this.shMsgSeq);
        p.writeInt(this.isTroop);
        p.writeInt(this.extraFlag);
    }

    public void readFromParcel(Parcel p)
    {
        this.selfUin = p.readString();
        this.friendUin = p.readString();
        this.senderUin = p.readString();
        this.time = p.readInt();
        this.msg = p.readString();
        this.msgType = (short) p.readInt();
        this.isRead = p.readInt() != 0;
        this.isSend = p.readInt() != 0;
        this.msgSeq = p.readInt();
        this.shMsgSeq = p.readInt();
        this.isTroop = p.readInt();
        this.extraFlag = p.readInt();
    }
}
