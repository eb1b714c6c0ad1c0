/*
 * Holds one outgoing message: id, text, receiver, send time, type, encryption flag, priority,
 * flags, sequence and business type. It can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor use the same fixed order: msgId, text, receiver,
 * sendTime, msgType, encrypted as a byte, priority, flags, sequence as a tagged value, bizType. A
 * change to either method must be mirrored in the other, or every later field is read from the
 * wrong position.
 */
package com.tencent.hrtx.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HrtxMessageToSendCreator;

public class HrtxMessageToSend implements Parcelable{
	
	private long msgId;
	private String text;
	private String receiver;
	private long sendTime;
	private int msgType;
	private boolean encrypted;
	private byte priority;
	private byte flags;
	private short sequence;
	private int bizType;
	
	public static final Creator<HrtxMessageToSend> CREATOR = new HrtxMessageToSendCreator();
	
	public final long getMsgId(){
		return this.msgId;
	}
	
	public final String getText(){
		return this.text;
	}
	
	public final String getReceiver(){
		return this.receiver;
	}

	public final long getSendTime(){
		return this.sendTime;
	}
	
	public final int getMsgType(){
		return this.msgType;
	}
	
	public final boolean isEncrypted(){
		return this.encrypted;
	}
	
	public final byte getPriority(){
		return this.priority;
	}
	
	public final byte getFlags(){
		return this.flags;
	}
	
	public final short getSequence(){
		return this.sequence;
	}
	
	public final int getBizType(){
		return this.bizType;
	}
	
	public HrtxMessageToSend(long msgId, String text,
			String receiver, long sendTime, int msgType, boolean encrypted,
			byte priority, byte flags, short sequence, int bizType) {
		super();
		this.msgId = msgId;
		this.text = text;
		this.receiver = receiver;
		this.sendTime = sendTime;
		this.msgType = msgType;
		this.encrypted = encrypted;
		this.priority = priority;
		this.flags = flags;
		this.sequence = sequence;
		this.bizType = bizType;
	}
	
	public HrtxMessageToSend(Parcel parcel) {
		this.msgId = parcel.readLong();
		this.text = parcel.readString();
		this.receiver = parcel.readString();
		this.sendTime = parcel.readLong();
		this.msgType = parcel.readInt();
		// encrypted is written as 1 or 0, and any byte other than 1 reads back as false.
		this.encrypted = (parcel.readByte() == 1 ? true : false);
		this.priority = parcel.readByte();
		this.flags = parcel.readByte();
		// writeValue stores the short boxed as a Short with a type tag. readValue therefore
		// returns a Short, which is cast and unboxed here.
		this.sequence = (Short) parcel.readValue(Short.class.getClassLoader());
		this.bizType = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.msgId);
		dest.writeString(this.text);
		dest.writeString(this.receiver);
		dest.writeLong(this.sendTime);
		dest.writeInt(this.msgType);
		dest.writeByte((byte) (this.encrypted ? 1 : 0));
		dest.writeByte(this.priority);
		dest.writeByte(this.flags);
		dest.writeValue(this.sequence);
		dest.writeInt(this.bizType);
		
	}

}
