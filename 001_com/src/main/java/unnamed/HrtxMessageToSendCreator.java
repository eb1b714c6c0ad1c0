/*
 * Parcelable creator: createFromParcel delegates to HrtxMessageToSend's Parcel constructor, which
 * must read fields in the order they were written. newArray makes an array of nulls of the given
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.hrtx.model.HrtxMessageToSend;

/**
 * Reads an HrtxMessageToSend back from the parcel its writeToParcel filled.
 */
public class HrtxMessageToSendCreator implements Parcelable.Creator<HrtxMessageToSend>
{
    @Override
    public HrtxMessageToSend createFromParcel(Parcel source)
    {
        return new HrtxMessageToSend(source);
    }

    @Override
    public HrtxMessageToSend[] newArray(int size)
    {
        return new HrtxMessageToSend[size];
    }
}
