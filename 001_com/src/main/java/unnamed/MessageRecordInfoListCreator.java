/*
 * Parcelable creator that rebuilds a MessageRecordInfoList through its Parcel constructor, which
 * must read fields in the order writeToParcel wrote them, and makes typed arrays for array
 * unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mobileqq.service.message.remote.MessageRecordInfoList;

/**
 * Reads a MessageRecordInfoList back from the parcel its writeToParcel filled.
 */
public class MessageRecordInfoListCreator implements Parcelable.Creator<MessageRecordInfoList>
{
    @Override
    public MessageRecordInfoList createFromParcel(Parcel source)
    {
        return new MessageRecordInfoList(source);
    }

    @Override
    public MessageRecordInfoList[] newArray(int size)
    {
        return new MessageRecordInfoList[size];
    }
}
