/*
 * Button listener for the leave-or-disband troop sheet: it checks the network, sends the quit
 * request and shows a wait dialog with the caller's text, then always closes the sheet.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.widget.ActionSheet;

/**
 * The sheet that confirms leaving a troop, or disbanding it for its owner: its button (0) asks the
 * back end, showing the given wait text; the friend list observer closes the chat once it is done.
 */
public class ExitTroopSheetListener implements ActionSheet.OnButtonClickListener
{
    final ChatOptionActivity activity;
    /**
     * String resource for the wait text, chosen by the caller so that leaving and disbanding can
     * show different words.
     */
    final int loadingResId;
    final ActionSheet sheet;

    public ExitTroopSheetListener(ChatOptionActivity activity, int loadingResId, ActionSheet sheet)
    {
        this.activity = activity;
        this.loadingResId = loadingResId;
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
                // The troop uin goes to quitTroop as a string, without the parsing the discussion
                // sheet does.
                activity.friendListHandler.quitTroop(activity.uin);
                ChatOptionActivity.access$2000(activity, activity.getString(loadingResId));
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
