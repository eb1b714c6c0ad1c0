/*
 * Builds a friend's face drawable only when asked: the adapter's image worker calls
 * createDrawable, which asks the adapter's app for the face by the friend's face id and uin.
 * Nothing is loaded when the callback is built.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.extension.ShareSelectionFriendListAdapter;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a friend in the share screen's friend groups, for the adapter's image worker.
 */
public class FriendAvatarLoadCallback implements ImageCreator
{
    private final ShareSelectionFriendListAdapter adapter;
    private final Friends friend;

    public FriendAvatarLoadCallback(ShareSelectionFriendListAdapter adapter, Friends friend)
    {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public Drawable createDrawable()
    {
        return adapter.app.getFaceDrawable(friend.faceid, friend.uin, false, true);
    }
}
