/*
 * A Parcelable value for one member's online state. writeToParcel and createFromParcel must keep
 * the same field order, uin, flags, status, rank, and the same types, long, int, byte, int.
 */
package com.tencent.bmqq.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member's online state from the enterprise server (getuseronlineinfo): the terminals he is
 * on (flags: 1 PC, 4 phone, 2 other), the status on his PC and his rank.
 */
public class BmqqOrgUserOnlineInfo implements Parcelable
{
    public long uin;
    public int flags;
    public byte status;
    public int rank;

    public static final Parcelable.Creator<BmqqOrgUserOnlineInfo> CREATOR = new Parcelable.Creator<BmqqOrgUserOnlineInfo>()
    {
        @Override
        public BmqqOrgUserOnlineInfo createFromParcel(Parcel in)
        {
            BmqqOrgUserOnlineInfo info = new BmqqOrgUserOnlineInfo();
            info.uin = in.readLong();
            info.flags = in.readInt();
            // Fields are read in the order they were written; if only one side is changed, every
            // field after it is read wrongly.
            info.status = in.readByte();
            info.rank = in.readInt();
            return info;
        }

        @Override
        public BmqqOrgUserOnlineInfo[] newArray(int size)
        {
            return new BmqqOrgUserOnlineInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeLong(uin);
        // Writes this.flags, the terminal flags, and not the parameter flags, which are the
        // parcel's write flags.
        out.writeInt(this.flags);
        out.writeByte(status);
        out.writeInt(rank);
    }
}
