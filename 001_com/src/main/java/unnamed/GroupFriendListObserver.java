/*
 * Listens for the answers to the group add, rename and delete requests. All three go to answered,
 * each with its own operation code and action string.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.GroupEditActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.proxy.GroupActionResp;

/**
 * The back end's answer to the screen's group action: the progress closes, a toast tells how it
 * went, and a done action closes the screen.
 */
public class GroupFriendListObserver extends FriendListObserver
{
    final GroupEditActivity activity;

    public GroupFriendListObserver(GroupEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onAddGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        // Add uses operation 0, rename uses 1 and delete uses DeleteSheetItemListener's constant.
        // These must match the operationType the screen stores when it starts the request.
        answered(0, isSuccess, R.string.groupmanager_action_add);
    }

    @Override
    protected void onRenameGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        answered(1, isSuccess, R.string.groupmanager_action_edit);
    }

    @Override
    protected void onDeleteGroupResp(boolean isSuccess, GroupActionResp resp)
    {
        answered(DeleteSheetItemListener.OPERATION_DELETE, isSuccess, R.string.groupmanager_action_delete);
    }

    private void answered(int operation, boolean isSuccess, int action)
    {
        // An answer is ignored when no progress dialog is open or when it belongs to another
        // operation, so a late or unrelated answer leaves the screen alone.
        if (activity.progressDialog == null || activity.operationType != operation)
        {
            return;
        }
        // access$1000 runs for both outcomes. On success the screen then finishes; on failure it
        // stays open.
        GroupEditActivity.access$1000(activity);
        if (isSuccess)
        {
            GroupEditActivity.access$1200(activity, activity.getString(action));
            activity.finish();
        } else
        {
            GroupEditActivity.access$1100(activity, activity.getString(action), null);
        }
    }
}
