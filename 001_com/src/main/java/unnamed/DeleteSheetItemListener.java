/*
 * Every button first runs access$500 on the activity. Button 0 then records the delete operation
 * and asks the app to delete the group, and shows progress only when the request is accepted.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.GroupEditActivity;

/**
 * The delete sheet's button deletes the group; the sheet closes and the progress shows until the
 * back end answers.
 */
public class DeleteSheetItemListener implements com.tencent.widget.ActionSheet.OnButtonClickListener
{
    /**
     * The value stored in operationType when the operation is a delete.
     */
    static final int OPERATION_DELETE = 2;

    final GroupEditActivity activity;

    public DeleteSheetItemListener(GroupEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View view, int which)
    {
        GroupEditActivity.access$500(activity);
        if (which == 0)
        {
            activity.operationType = OPERATION_DELETE;
            // groupId is narrowed to a byte, so only ids from -128 to 127 pass through unchanged.
            if (activity.app.deleteFriendGroup((byte) activity.groupId))
            {
                GroupEditActivity.access$900(activity, R.string.groupmanager_tips_deleting);
            }
        }
    }
}
