/*
 * Carries one contact's profile and can pass it between components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order: uin, name, gender, the group id list,
 * phone, email, duty, online status. nickname, lastModified and extra are not written to the
 * parcel. A copy rebuilt from a parcel therefore has null for nickname and extra and 0 for
 * lastModified. The public constructor never sets onlineStatus, so it starts at 0 until the
 * private setter or a parcel sets it.
 */
package com.tencent.hrtx.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserCreator;

public class User implements Parcelable{
	
	/**
	 * Codes stored in gender. Note that 0 means female, so an unset int is not the same as
	 * GENDER_UNKNOWN.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 0;	
	public static final int GENDER_UNKNOWN = -1;
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();
	
	private long uin;
	private String name;
	private int gender;
	private List<Long> groupIds;
	private String nickname;
	private String phoneNumber;
	private String email;
	private String duty;
	private long lastModified;
	private String extra;
	private int onlineStatus;
	

	public User(long uin, String name, int gender, List<Long> groupIds, String nickName,
			String phoneNumber, String email, String duty, long lastModified, String extra){
		this.uin = uin;
		this.name = name;
		this.gender = gender;
		// The caller's list is stored as is, and getGroupIds returns that same reference.
		this.groupIds = groupIds;
		this.nickname = nickName;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.duty = duty;
		this.lastModified = lastModified;
		this.extra = extra;

	}

	public final String getNickname(){
		return this.nickname;
	}
	
	public final String getName(){
		return this.name;
	}
	
	public final String getDuty(){
		return this.duty;
	}
	
	public final long getUin(){
		return this.uin;
	}
	
	public final int getGender(){
		return this.gender;
	}
	public final List<Long> getGroupIds(){
		return this.groupIds;
	}
	public final String getPhoneNumber(){
		return this.phoneNumber;
	}
	public final String getEmail(){
		return this.email;
	}

	private long getLastModified(){
		return this.lastModified;
	}
	public final String getExtra(){
		return this.extra;
	}
	
	private void setOnlineStatus(int status){
		this.onlineStatus = status;
	}
	
	private int getOnlineStatus(){
		return this.onlineStatus;
	}
	
	public User(Parcel in){
		this.uin = in.readLong();
		this.name = in.readString();
		this.gender = in.readInt();
		// A new list is created before readList, because readList adds elements to an existing
		// list and does not allocate one.
		this.groupIds = new ArrayList<Long>();
		// The ids were written as boxed Long values, which the platform reads back without a class
		// loader.
		in.readList(groupIds, null);
		this.phoneNumber = in.readString();
		this.email = in.readString();
		this.duty = in.readString();
		this.onlineStatus = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uin);
		dest.writeString(this.name);
		dest.writeInt(this.gender);
		dest.writeList(groupIds);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.email);
		dest.writeString(this.duty);
		// This must stay the last write so it matches the last read in the Parcel constructor.
		dest.writeInt(this.onlineStatus);	
	}
	
	public String toString(){
		return "user uin:" + uin +" name "
				+ name + " gender " + gender 
				+ " phonenumber " + phoneNumber
				+ " email " + email+ " duty " + duty +
				" onlinestatus " + onlineStatus;
	}
}
