/*
 * Button listener for the leave-discussion sheet: it checks the network, sends the quit request
 * and shows a wait dialog, then always closes the sheet.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.widget.ActionSheet;

/**
 * The sheet that confirms leaving a discussion: its button (0) asks the back end to take the
 * account out; the discussion observer closes the chat once it has.
 */
public class ExitDiscussionSheetListener implements ActionSheet.OnButtonClickListener
{
    final ChatOptionActivity activity;
    final ActionSheet sheet;

    public ExitDiscussionSheetListener(ChatOptionActivity activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View clickedView, int which)
    {
        // Any other button index only closes the sheet.
        if (which == 0)
        {
            // When offline nothing is sent, and a failure hint shows instead of the wait dialog.
            if (NetworkUtil.isNetSupport(activity))
            {
                // The uin is parsed as a long, so a uin that is not numeric throws
                // NumberFormatException before any dialog shows.
                activity.discussionHandler.quitDiscussion(Long.parseLong(activity.uin));
                // access$2000 gets the wait text before progressDialog shows.
                ChatOptionActivity.access$2000(activity, activity.getString(R.string.exit_loading));
                activity.progressDialog.show();
            }
            else
            {
                ChatOptionActivity.access$2100(activity, R.drawable.dialog_fail, activity.getString(R.string.net_fail_hint));
            }
        }
        // Runs on every path, so the sheet closes after any click.
        sheet.dismiss();
    }
}
