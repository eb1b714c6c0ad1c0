package unnamed;

import android.content.DialogInterface;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.activity.HrtxProfileActivity;

/**
 * The choice made for a colleague's QQ number: the first item chats with the colleague.
 */
public class SelectDialogListener implements DialogInterface.OnClickListener {

    final HrtxProfileActivity activity;

    public SelectDialogListener(HrtxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            String uin = String.valueOf(activity.collegueUin);
            activity.openChat(uin, 0, BaseApplicationImpl.getCollegueManager().getCollegueName(uin));
        }
    }
}
