/*
 * Carries a group UIN and its member remark entries across a Parcel: the UIN, an entry count, then
 * member UIN, nick and remark for each entry. readFromParcel, called by the Parcel constructor,
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.tencent.mobileqq.service.friendlist.remote;

import android.os.Parcel;
import android.os.Parcelable;

import friendlist.stTroopRemarkInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.TroopRemarkCreator;

public class TroopRemark implements Parcelable {
	public long groupUin;
	public List<stTroopRemarkInfo> remarks = null;
	public static final Parcelable.Creator<TroopRemark> CREATOR = new TroopRemarkCreator();

	public TroopRemark() {
		this.remarks = new ArrayList<stTroopRemarkInfo>();
	}

	private TroopRemark(long uin,List<stTroopRemarkInfo> remark) {
		this.groupUin = uin;
		this.remarks = remark;
	}

	public TroopRemark(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// A null list is swapped for an empty one first, so writing changes the object and sends a
		// count of 0.
		if(this.remarks == null){
			this.remarks = new ArrayList<stTroopRemarkInfo>();
		}
		p.writeLong(this.groupUin);
		p.writeInt(this.remarks.size());
		for(int i = 0;i < this.remarks.size();i++){
			stTroopRemarkInfo remark = this.remarks.get(i);
			p.writeLong(remark.MemberUin);
			p.writeString(remark.strNick);
			p.writeString(remark.strRemark);
		}
	}

	private void readFromParcel(Parcel p) {
		this.groupUin = p.readLong();
		int count = p.readInt();
		this.remarks = new ArrayList<stTroopRemarkInfo>();
		// The count read just before sets how many entries are read; each one becomes a fresh
		// stTroopRemarkInfo added to a new list, so a count of 0 leaves an empty list.
		for(int i = 0;i < count;i++){
			stTroopRemarkInfo member = new stTroopRemarkInfo();
			member.MemberUin = p.readLong();
			member.strNick = p.readString();
			member.strRemark = p.readString();
			
			this.remarks.add(member);
		}
	}
}
