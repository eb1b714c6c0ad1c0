/*
 * Reloads the share screen's friend list or troop list after the matching successful update. A
 * friend update reloads on success whether or not isComplete is set, so a list that arrives in
 * parts is reloaded after each part. Failures change nothing.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The account's friends or troops changed while the share screen is open: its lists follow.
 */
public class ShareFriendListObserver extends FriendListObserver
{
    private final ShareActivity activity;

    public ShareFriendListObserver(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        if (isSuccess)
        {
            activity.loadFriendList();
        }
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess)
    {
        if (isSuccess)
        {
            activity.loadTroopList();
        }
    }
}
