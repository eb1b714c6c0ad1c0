/*
 * Rebuilds TroopSeedInfo objects from a Parcel for the Android Parcelable machinery and allocates
 * typed arrays of them. The generic Creator methods delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bmqq.webview.plugin.BmqqCreateTroopWebviewPlugin$TroopSeedInfo;

public final class TroopSeedInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTroopSeedInfo(parcel);
    }

    @Override
    public Object[] newArray(int arraySize) {
        return newTroopSeedInfoArray(arraySize);
    }

    public BmqqCreateTroopWebviewPlugin$TroopSeedInfo readTroopSeedInfo(Parcel parcel) {
        // Fields are read in a fixed order: a string, an int, a string, seven ints, then a string.
        // Parcel reads are positional, so this order must match the order in which the fields were
        // written.
        BmqqCreateTroopWebviewPlugin$TroopSeedInfo seedInfo = new BmqqCreateTroopWebviewPlugin$TroopSeedInfo(null);
        seedInfo.name = parcel.readString();
        seedInfo.type = parcel.readInt();
        seedInfo.intro = parcel.readString();
        seedInfo.classId = parcel.readInt();
        seedInfo.memberLimit = parcel.readInt();
        seedInfo.joinOption = parcel.readInt();
        seedInfo.privacy = parcel.readInt();
        seedInfo.flag = parcel.readInt();
        seedInfo.option = parcel.readInt();
        seedInfo.level = parcel.readInt();
        seedInfo.extra = parcel.readString();
        return seedInfo;
    }

    /**
     * Every slot in the new array starts as null.
     */
    public BmqqCreateTroopWebviewPlugin$TroopSeedInfo[] newTroopSeedInfoArray(int arraySize) {
        return new BmqqCreateTroopWebviewPlugin$TroopSeedInfo[arraySize];
    }

}
