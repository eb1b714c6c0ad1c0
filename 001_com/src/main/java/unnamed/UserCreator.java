/*
 * Parcelable.Creator for User: createFromParcel relies on User(Parcel) reading fields in the order
 * writeToParcel wrote them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.hrtx.data.User;

/**
 * Makes Users back from the Parcels their writeToParcel filled.
 */
public class UserCreator implements Parcelable.Creator<User> {

    @Override
    public User createFromParcel(Parcel in) {
        return new User(in);
    }

    @Override
    public User[] newArray(int size) {
        // Every slot starts as null.
        return new User[size];
    }
}
