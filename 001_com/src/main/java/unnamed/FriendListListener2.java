/*
 * Watches face updates and reloads the profile screen's avatar, keeping the screen's current
 * avatarType.
 */
package unnamed;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The account's face changed: the avatar's row shows it.
 */
public class FriendListListener2 extends FriendListObserver
{
    final DetailProfileActivity2 activity;

    public FriendListListener2(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateHead(boolean isSuccess, String uin)
    {
        // Only a successful update for the signed-in account's own uin counts. Face changes of
        // other friends are ignored.
        if (isSuccess && activity.app.getCurrentAccountUin().equals(uin))
        {
            activity.loadAvatar(activity.avatarType);
        }
    }
}
