/*
 * One main-looper handler serves two screens, chosen by the constructor, and exactly one of the
 * two fields is non-null. For the online friends screen any message refreshes the adapter. For the
 * member picker a message ends the discussion request.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Ends the member picker's discussion request. Message 0 (the request went through, obj the
 * discussion's uin) hands the uin back to the caller as "roomId", with the subtype, and closes the
 * picker; message 1 (it failed) closes the sending dialog and tells so, leaving the selection for
 * another try. For the online friends, a message reads them again.
 */
public class RefreshHandler extends Handler
{
    final SelectMemberActivity activity;
    final OnlineFriendsActivity onlineFriends;

    public RefreshHandler(SelectMemberActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.onlineFriends = null;
    }

    public RefreshHandler(OnlineFriendsActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = null;
        this.onlineFriends = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The online friends branch ignores the message's what and obj entirely.
        if (onlineFriends != null)
        {
            onlineFriends.friendsAdapter.notifyDataSetChanged();
            return;
        }
        // access$2300 runs and the sending dialog is closed before either outcome, so neither path
        // leaves the dialog up.
        SelectMemberActivity.access$2300(activity);
        if (activity.sendingDialog != null)
        {
            activity.sendingDialog.dismiss();
        }
        // Any what other than 0 is treated as failure.
        if (msg.what == 0)
        {
            Intent result = new Intent();
            result.putExtra("roomId", (String) msg.obj);
            result.putExtra(SelectMemberActivity.PARAM_SUBTYPE, activity.subType);
            // -1 is Activity.RESULT_OK, so the caller receives roomId and the subtype in its
            // onActivityResult.
            activity.setResult(-1, result);
            activity.finish();
        } else
        {
            // The toast is placed using the navigation bar's height, and the picker stays open
            // with its selection intact.
            QQToast.makeText(activity, QQToast.TYPE_FAIL, R.string.discussion_request_failed, 0).show(activity.navigationBar.getHeight());
        }
    }
}
