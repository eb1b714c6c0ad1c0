/*
 * Parcelable factory for TroopInfo: TroopInfo's parcel constructor reads the fields back. newArray
 * returns an unfilled array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.service.friendlist.remote.TroopInfo;

/**
 * Reads a TroopInfo back from the parcel its writeToParcel filled.
 */
public class TroopInfoCreator implements Parcelable.Creator<TroopInfo>
{
    @Override
    public TroopInfo createFromParcel(Parcel source)
    {
        return new TroopInfo(source);
    }

    @Override
    public TroopInfo[] newArray(int size)
    {
        return new TroopInfo[size];
    }
}
