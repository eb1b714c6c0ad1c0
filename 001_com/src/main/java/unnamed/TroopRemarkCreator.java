/*
 * Parcelable factory for TroopRemark: reading is left to TroopRemark's parcel constructor, so its
 * field order must match writeToParcel. newArray returns an unfilled array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.service.friendlist.remote.TroopRemark;

/**
 * Reads a TroopRemark (a troop and its members' remarks) back from the parcel its writeToParcel filled.
 */
public class TroopRemarkCreator implements Parcelable.Creator<TroopRemark>
{
    @Override
    public TroopRemark createFromParcel(Parcel source)
    {
        return new TroopRemark(source);
    }

    @Override
    public TroopRemark[] newArray(int size)
    {
        return new TroopRemark[size];
    }
}
