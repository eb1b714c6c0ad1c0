/*
 * Each callback first checks that its discussion uin is the one this settings screen shows.
 * Answers for other discussions are dropped. The name and quit answers also close
 * activity.progressDialog before they update the screen.
 */
package unnamed;

import android.content.Intent;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.DiscussionObserver;

/**
 * The discussion settings hear the back end: the members anew, the answer to a new name (a
 * refused one shows the stored name again) and to leaving (which goes back to the home screen).
 */
public class ChatOptionDiscussionObserver extends DiscussionObserver
{
    final ChatOptionActivity activity;

    public ChatOptionDiscussionObserver(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onDiscussionChanged(boolean isSuccess, String discussionUin)
    {
        // Member changes count only when they succeed, when the screen is of type 3000, and when
        // the uin matches. The discussion uin is then passed to ChatOptionActivity.access$2800.
        if (isSuccess && activity.uinType == 3000 && activity.uin.equals(discussionUin))
        {
            ChatOptionActivity.access$2800(activity, discussionUin);
        }
    }

    @Override
    protected void onChangeDiscussionName(boolean isSuccess, String discussionUin)
    {
        if (!activity.uin.equals(discussionUin))
        {
            return;
        }
        // The dialog is closed on success and on failure alike. The view and title are then reset
        // from activity.uinName, as refreshDiscussionName leaves it.
        dismissProgress();
        activity.refreshDiscussionName();
        activity.discussionNameView.setText(activity.uinName);
        activity.setTitle(activity.uinName);
        if (!isSuccess)
        {
            // A refused rename also shows the dialog_fail icon with its message through
            // access$2100.
            ChatOptionActivity.access$2100(activity, R.drawable.dialog_fail, activity.getString(R.string.change_discussion_name_fail));
        }
    }

    @Override
    protected void onQuitDiscussion(boolean isSuccess, String discussionUin)
    {
        if (!activity.uin.equals(discussionUin))
        {
            return;
        }
        dismissProgress();
        if (isSuccess)
        {
            // FLAG_ACTIVITY_CLEAR_TOP removes the screens above MainActivity, so after leaving,
            // the back key does not return to the dead discussion's chat.
            activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        }
        else
        {
            ChatOptionActivity.access$2100(activity, R.drawable.dialog_fail, activity.getString(R.string.exit_discussion_fail));
        }
    }

    /**
     * Guards against a dialog that was never made or is already closed.
     */
    private void dismissProgress()
    {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
    }
}
