/*
 * Reads the troop's PC message filter from the database and formats it into the
 * tams_dialog_title_tips string on the given TextView.
 */
package unnamed;

import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.utils.DBUtils;
import com.tencent.mobileqq.utils.StringUtil;

/**
 * Writes under the troop message dialog's title how the troop's messages reach the account's
 * computer.
 */
public class PostTipsTextRunnable implements Runnable
{
    final ChatOptionActivity activity;
    final TextView textView;

    public PostTipsTextRunnable(ChatOptionActivity activity, TextView textView)
    {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run()
    {
        // The lookup is keyed by the troop uin, the current account and the account key. Because
        // setText follows, the whole run, including this database read, must happen on the UI
        // thread.
        int filter = DBUtils.getTroopMsgFilterPC(activity.uin, activity.app.getCurrentAccountUin(), activity.app.getAccountKey());
        // StringUtil.getTroopFilterStr turns the filter value into the text placed in the tip.
        textView.setText(activity.getString(R.string.tams_dialog_title_tips, StringUtil.getTroopFilterStr(activity, filter)));
    }
}
