/*
 * Holds the signed-in enterprise account's profile and its flag words, which small bit tests read,
 * and carries it across processes as a Parcelable. writeToParcel and CREATOR must list the fields
 * in the same order and with the same types. The uin is the unique key of its stored row.
 */
package com.tencent.mobileqq.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * The enterprise account signed in: its corporation (masterUin), role, rights and state flags, as
 * the sign-in answer gives them.
 */
public class BmqqAccountInfo extends Entity implements Parcelable {
    @unique
    public String uin;
    public String name;
    public String eName;
    public String phone;
    public String dns;
    public long masterUin;
    public long troopUin;
    public byte gender;
    public long authority;
    public long createTime;
    public int role;
    public int userState;
    public long mainAccountState;
    public long thirdService;
    public byte env;
    public long captchaTime;
    public long notifyBind;
    public String crmEnv;
    public String oldCrmEnv;
    public String httpCrmEnv;
    public long privilegeflag;

    /**
     * Bit 0 of authority: the account may talk with those outside its company (the member picker
     * shows its friend groups only then).
     */
    public boolean hasExComPrivilege() {
        // Only the lowest bit counts: authority 3 grants this right and the file right, while
        // authority 2 grants the file right alone.
        return (authority & 1L) != 0;
    }

    /** Bit 1 of authority: the account may send files to those outside its company. */
    public boolean hasSendFilse2ExPrivilege() {
        return (authority & 2L) != 0;
    }

    /** Bit 16 of userState: a mobile number is bound to the account. */
    public boolean hasBindModile() {
        // Tests the flag whose value is 16: userState 20 (16 + 4) gives true, and 15 gives false.
        return (userState & 16) != 0;
    }

    /** Bit 1 of mainAccountState: the corporation has a large-capacity organisation. */
    /**
     * Whether the company gives its members one face that they can't change. The enterprise
     * sign-in tells no such setting, so no account has one.
     */
    public boolean isUniformFace() {
        return false;
    }

    public boolean isLargeCapacity() {
        // True when the lowest bit of mainAccountState is set: 5 gives true, and 4 gives false.
        return (mainAccountState & 1L) == 1L;
    }

    /* The sign-in's answer travels in a Bundle ("info") to the enterprise handler's observers. */
    public static final Parcelable.Creator<BmqqAccountInfo> CREATOR = new Parcelable.Creator<BmqqAccountInfo>() {
        @Override
        public BmqqAccountInfo createFromParcel(Parcel in) {
            // Reads the fields back in exactly the order and types that writeToParcel wrote them.
            // A field added, removed or moved on one side and not the other shifts every later
            // read and garbles the account.
            BmqqAccountInfo info = new BmqqAccountInfo();
            info.uin = in.readString();
            info.name = in.readString();
            info.eName = in.readString();
            info.phone = in.readString();
            info.dns = in.readString();
            info.masterUin = in.readLong();
            info.troopUin = in.readLong();
            info.gender = in.readByte();
            info.authority = in.readLong();
            info.createTime = in.readLong();
            info.role = in.readInt();
            info.userState = in.readInt();
            info.mainAccountState = in.readLong();
            info.thirdService = in.readLong();
            info.env = in.readByte();
            info.captchaTime = in.readLong();
            info.notifyBind = in.readLong();
            info.crmEnv = in.readString();
            info.oldCrmEnv = in.readString();
            info.httpCrmEnv = in.readString();
            info.privilegeflag = in.readLong();
            return info;
        }

        @Override
        public BmqqAccountInfo[] newArray(int size) {
            // Lets arrays of accounts be unparcelled; the slots start null.
            return new BmqqAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Strings may be null: Parcel writes null strings and reads them back as null, so unset
        // names and environments survive the trip. Each long, int and byte uses the matching write
        // call, which CREATOR's read calls mirror.
        out.writeString(uin);
        out.writeString(name);
        out.writeString(eName);
        out.writeString(phone);
        out.writeString(dns);
        out.writeLong(masterUin);
        out.writeLong(troopUin);
        out.writeByte(gender);
        out.writeLong(authority);
        out.writeLong(createTime);
        out.writeInt(role);
        out.writeInt(userState);
        out.writeLong(mainAccountState);
        out.writeLong(thirdService);
        out.writeByte(env);
        out.writeLong(captchaTime);
        out.writeLong(notifyBind);
        out.writeString(crmEnv);
        out.writeString(oldCrmEnv);
        out.writeString(httpCrmEnv);
        out.writeLong(privilegeflag);
    }
}
