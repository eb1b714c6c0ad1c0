/*
 * Parcelable.Creator for RadioPreference.SavedState. createFromParcel delegates to SavedState's
 * parcel constructor, which must read fields in the order they were written. newArray allocates a
 * typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.syteria.view.RadioPreference;

/**
 * Reads a RadioPreference's saved state back from a parcel.
 */
public class RadioPreferenceSavedStateCreator implements Parcelable.Creator<RadioPreference.SavedState>
{
    @Override
    public RadioPreference.SavedState createFromParcel(Parcel source)
    {
        return new RadioPreference.SavedState(source);
    }

    @Override
    public RadioPreference.SavedState[] newArray(int size)
    {
        return new RadioPreference.SavedState[size];
    }
}
