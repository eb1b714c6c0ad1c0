/*
 * Parcelable factory for TroopMember: createFromParcel hands the parcel to TroopMember's own
 * constructor, which must read in the order writeToParcel wrote. newArray returns an array of
 * nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.service.friendlist.remote.TroopMember;

/**
 * Reads a TroopMember (a troop and its members) back from the parcel its writeToParcel filled.
 */
public class TroopMemberCreator implements Parcelable.Creator<TroopMember>
{
    @Override
    public TroopMember createFromParcel(Parcel source)
    {
        return new TroopMember(source);
    }

    @Override
    public TroopMember[] newArray(int size)
    {
        return new TroopMember[size];
    }
}
