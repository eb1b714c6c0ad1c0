/*
 * Creator for BmqqMessageToSend: createFromParcel hands the parcel to the class's Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bmqq.model.BmqqMessageToSend;

/**
 * Reads a BmqqMessageToSend back from the parcel its writeToParcel filled.
 */
public class MessageToSendCreator implements Parcelable.Creator<BmqqMessageToSend>
{
    @Override
    public BmqqMessageToSend createFromParcel(Parcel source)
    {
        return new BmqqMessageToSend(source);
    }

    @Override
    public BmqqMessageToSend[] newArray(int size)
    {
        return new BmqqMessageToSend[size];
    }
}
