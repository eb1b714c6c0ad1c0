/*
 * Dialog button that starts a call from an activity and closes the dialog, without notifying the
 * callback itself.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.app.QQAppInterface;

public final class ChatActivityDialogListener implements DialogInterface.OnClickListener
{
    final QQAppInterface app;
    final Activity activity;
    final int type;
    final String uin;
    final boolean flag;
    final Handler.Callback callback;

    public ChatActivityDialogListener(QQAppInterface app, Activity activity, int type, String uin, boolean flag, Handler.Callback callback)
    {
        this.app = app;
        this.activity = activity;
        this.type = type;
        this.uin = uin;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Here false fills the first boolean slot and flag the second, the reverse of the
        // callback-notifying variant, and the callback reaches only the call utility.
        ChatActivityUtils.startCallFromActivity(app, activity, type, uin, false, flag, callback);
        dialog.dismiss();
    }
}
