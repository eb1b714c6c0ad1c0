/*
 * Filters face-update broadcasts down to the wall's own uin and swaps in the avatar drawable.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoWallActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The photo wall's face: shown anew when the account's face changes.
 */
public class PhotoWallFriendListObserver extends FriendListObserver
{
    private final PhotoWallActivity activity;

    public PhotoWallFriendListObserver(PhotoWallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateHead(boolean isSuccess, String uin)
    {
        if (isSuccess && activity.uin.equals(uin))
        {
            // The drawable is fetched each time with the activity's current faceId. A failed
            // update leaves the old face in place.
            activity.avatarView.setImageDrawable(activity.app.getFaceDrawable(activity.faceId, uin, false, true));
        }
    }
}
