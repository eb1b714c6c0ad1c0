/*
 * Carries a friendlist stTroopInfo across a Parcel. writeToParcel writes six fields in a fixed
 * order (group UIN, type, flag, owner UIN, name length and name), and the Parcel constructor reads
 * them back in that same order, so the two lists must change together.
 */
package com.tencent.mobileqq.service.friendlist.remote;

import android.os.Parcel;
import android.os.Parcelable;

import friendlist.stTroopInfo;

import unnamed.TroopInfoCreator;

public class TroopInfo implements Parcelable {
	public stTroopInfo info = null;
	public static final Parcelable.Creator<TroopInfo> CREATOR = new TroopInfoCreator();

	public TroopInfo()
	{
		this.info = new stTroopInfo();
	}

	private TroopInfo(stTroopInfo troopInfo) {
		info = troopInfo;
	}

	/**
	 * The field initializer has already set info to null, so this check always passes and a fresh
	 * stTroopInfo is made before any field is read.
	 */
	public TroopInfo(Parcel parcel) {
		if (this.info == null)
			this.info = new stTroopInfo();
		info.GroupUin = parcel.readLong();
		info.GroupType = parcel.readByte();
		info.GroupFlag = parcel.readInt();
		info.GroupOwnerUin = parcel.readLong();
		info.GroupNameLen = parcel.readByte();
		info.strGroupName = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads info without a null check; the public constructors both set it, so it is non-null
	 * unless a caller clears the public field.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(info.GroupUin);
		p.writeByte(info.GroupType);
		p.writeInt(info.GroupFlag);
		p.writeLong(info.GroupOwnerUin);
		p.writeByte(info.GroupNameLen);
		p.writeString(info.strGroupName);
	}

    private void readFromParcel(Parcel p) {
    	if (this.info == null)
    		this.info = new stTroopInfo();
        info.GroupUin = p.readLong();
		info.GroupType = p.readByte();
		info.GroupFlag = p.readInt();
		info.GroupOwnerUin = p.readLong();
		info.GroupNameLen = p.readByte();
		info.strGroupName = p.readString();
    }
}
