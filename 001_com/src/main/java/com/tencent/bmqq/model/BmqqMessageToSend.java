/*
 * Holds an outgoing message's fields as a Parcelable, set only in the constructors and read
 * through getters. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so a change to either method must be mirrored in the other. Android finds the
 * CREATOR field to rebuild instances on the receiving side.
 */
package com.tencent.bmqq.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MessageToSendCreator;

public class BmqqMessageToSend implements Parcelable
{
	private long msgId;
	private String peerUin;
	private String message;
	private long timestamp;
	private int msgType;
	private boolean secret;
	private byte version;
	private byte status;
	private short subType;
	private int seq;

	public long getMsgId()
	{
		return this.msgId;
	}

	public String getPeerUin()
	{
		return this.peerUin;
	}

	public String getMessage()
	{
		return this.message;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}

	public int getMsgType()
	{
		return this.msgType;
	}

	public boolean isSecret()
	{
		return this.secret;
	}

	public byte getVersion()
	{
		return this.version;
	}

	public byte getStatus()
	{
		return this.status;
	}

	public short getSubType()
	{
		return this.subType;
	}

	public int getSeq()
	{
		return this.seq;
	}

	public BmqqMessageToSend(long msgId, String peerUin, String message, long timestamp, int msgType, boolean secret, byte version, byte status, short subType, int seq)
	{
		this.msgId = msgId;
		this.peerUin = peerUin;
		this.message = message;
		this.timestamp = timestamp;
		this.msgType = msgType;
		this.secret = secret;
		this.version = version;
		this.status = status;
		this.subType = subType;
		this.seq = seq;
	}

	public BmqqMessageToSend(Parcel parcel)
	{
		this.msgId = parcel.readLong();
		this.peerUin = parcel.readString();
		this.message = parcel.readString();
		this.timestamp = parcel.readLong();
		this.msgType = parcel.readInt();
		// The flag travels as byte 1 or 0; any byte other than 1 reads back as false.
		this.secret = (parcel.readByte() == 1);
		this.version = parcel.readByte();
		this.status = parcel.readByte();
		// writeValue stores a type tag before the value, so subType must be read back with
		// readValue and unboxed rather than read as a plain int.
		this.subType = ((Short)parcel.readValue(Short.class.getClassLoader())).shortValue();
		this.seq = parcel.readInt();
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeLong(this.msgId);
		parcel.writeString(this.peerUin);
		parcel.writeString(this.message);
		parcel.writeLong(this.timestamp);
		parcel.writeInt(this.msgType);
		parcel.writeByte((byte)(this.secret ? 1 : 0));
		parcel.writeByte(this.version);
		parcel.writeByte(this.status);
		parcel.writeValue(Short.valueOf(this.subType));
		parcel.writeInt(this.seq);
	}

	/**
	 * Parcel uses this field to unparcel; the instance comes from MessageToSendCreator.
	 */
	public static final Parcelable.Creator CREATOR = new MessageToSendCreator();
}
