/*
 * Both friend callbacks send the same refresh message to the system message screen's handler,
 * whatever their success flags. The reload therefore runs on that handler rather than on the
 * observer's thread.
 */
package unnamed;

import com.tencent.mobileqq.activity.SystemMsgActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Reads the system messages again once a friend request is answered or the friends change, so the
 * rows show the answers and the names.
 */
public class SystemMsgFriendObserver extends FriendListObserver
{
    final SystemMsgActivity activity;

    public SystemMsgFriendObserver(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        activity.handler.sendEmptyMessage(SystemMsgActivity.MSG_REFRESH);
    }

    @Override
    protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean agree)
    {
        // Each answer sends its own message, so several answers close together cause several
        // reloads.
        activity.handler.sendEmptyMessage(SystemMsgActivity.MSG_REFRESH);
    }
}
