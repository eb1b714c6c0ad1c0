/*
 * Carries a group UIN and its member list across a Parcel. The layout is the UIN, a member count,
 * then six fields per member in a fixed order. readFromParcel, which the Parcel constructor calls,
 * uses that count to rebuild a fresh list, so writer and reader must keep the same field order.
 */
package com.tencent.mobileqq.service.friendlist.remote;

import android.os.Parcel;
import android.os.Parcelable;

import friendlist.stTroopMemberInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.TroopMemberCreator;

public class TroopMember implements Parcelable {
	public long groupUin = 0;
	public List<stTroopMemberInfo> members = null;
	public static final Parcelable.Creator<TroopMember> CREATOR = new TroopMemberCreator();

	public TroopMember() {
		this.members = new ArrayList<stTroopMemberInfo>();
	}

	private TroopMember(long uin,List<stTroopMemberInfo> member){
		this.groupUin = uin;
		this.members = member;
	}

	public TroopMember(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A null list is replaced with an empty one first, so writing changes the object and sends a
	 * count of 0.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		if(this.members == null){
			this.members = new ArrayList<stTroopMemberInfo>();
		}
		p.writeLong(this.groupUin);
		p.writeInt(this.members.size());
		for(int i = 0;i < this.members.size();i++){
			stTroopMemberInfo member = this.members.get(i);
			p.writeLong(member.MemberUin);
			// FaceId goes out as an int but is read back through a short cast, so only values in
			// short range come back unchanged.
			p.writeInt(member.FaceId);
			p.writeByte(member.Age);
			p.writeByte(member.Gender);
			p.writeString(member.Nick);
			p.writeByte(member.Status);
		}
	}

	private void readFromParcel(Parcel p) {
		this.groupUin = p.readLong();
		int count = p.readInt();
		// A new list is always built, even for a count of 0, so the object never shares its member
		// list with the one that was written.
		this.members = new ArrayList<stTroopMemberInfo>();
		for(int i = 0;i < count;i++){
			stTroopMemberInfo member = new stTroopMemberInfo();
			member.MemberUin = p.readLong();
			member.FaceId = (short) p.readInt();
			member.Age = p.readByte();
			member.Gender = p.readByte();
			member.Nick = p.readString();
			member.Status = p.readByte();
			
			this.members.add(member);
		}
	}

}
