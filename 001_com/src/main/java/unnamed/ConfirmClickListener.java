/*
 * Turns the picker's selection into a list of uins. It then either sends a troop invitation and
 * closes the picker, or builds AddDiscussMemberInfo entries and starts the discussion request.
 */
package unnamed;

import QQService.AddDiscussMemberInfo;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The member picker's confirm button. For a discussion (type 3000) it sends the selection, with
 * the friend the picker was opened with when it makes a new one, as a creation (subtype 0) or an
 * addition to the discussion of the group code (subtype 1), and waits for the answer behind the
 * sending dialog (see DiscussionListener). Any other type invites the selection into the troop of
 * the group code and closes the picker.
 */
public class ConfirmClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public ConfirmClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Without a network, a toast is shown below the navigation bar and nothing is sent.
        if (!NetworkUtil.isNetSupport(activity))
        {
            QQToast.makeText(activity, R.string.failedconnection, 0).show(activity.navigationBar.getHeight());
            return;
        }
        // The uins keep the order of selectedList.
        List<String> uins = new ArrayList<String>();
        for (SelectMemberActivity.ResultSet result : activity.selectedList)
        {
            uins.add(result.detail.getUin());
        }
        if (activity.discussType != 3000)
        {
            ((FriendListHandler) activity.app.getBusinessHandler("friendlist")).inviteTroopMembers(activity.groupCode, uins);
            // -1 is Activity.RESULT_OK. The troop invitation is not waited for before the picker
            // closes.
            activity.setResult(-1);
            activity.finish();
            return;
        }
        // When creating, the friend the picker was opened with goes first. For example, a
        // selection of A and B opened from friend F sends F, A, B.
        if (activity.subType == SelectMemberActivity.SUB_TYPE_CREATE && activity.alreadyAddedResult != null)
        {
            uins.add(0, activity.alreadyAddedResult.detail.getUin());
        }
        // Clearing addMemberList first keeps an earlier tap's members from being sent again.
        activity.addMemberList.clear();
        for (String uin : uins)
        {
            // Each uin must be a decimal number. If it is not, Long.parseLong throws and nothing
            // is sent. The same holds for groupCode below.
            activity.addMemberList.add(new AddDiscussMemberInfo(Long.parseLong(uin)));
        }
        // The request gets its own copy, so later changes to addMemberList do not change what was
        // sent.
        activity.pendingAddMembers = new ArrayList<AddDiscussMemberInfo>(activity.addMemberList);
        // access$3100 runs before the sending dialog appears and before the request goes out.
        SelectMemberActivity.access$3100(activity);
        activity.sendingDialog.show();
        if (activity.subType == SelectMemberActivity.SUB_TYPE_CREATE)
        {
            activity.discussionHandler.createDiscussion(activity.pendingAddMembers);
        } else
        {
            activity.discussionHandler.addDiscussionMember(Long.parseLong(activity.groupCode), activity.pendingAddMembers);
        }
    }
}
