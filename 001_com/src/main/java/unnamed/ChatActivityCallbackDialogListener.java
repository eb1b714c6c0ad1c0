/*
 * Dialog button that starts a call from an activity with the captured arguments, then notifies the
 * callback itself and closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.app.QQAppInterface;

public final class ChatActivityCallbackDialogListener implements DialogInterface.OnClickListener
{
    final QQAppInterface app;
    final Activity activity;
    final int type;
    final String uin;
    final boolean flag;
    final Handler.Callback callback;

    public ChatActivityCallbackDialogListener(QQAppInterface app, Activity activity, int type, String uin, boolean flag, Handler.Callback callback)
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
        // flag goes in the first boolean slot and false in the second, while the listener without
        // its own callback notice swaps them, so keep the order as written.
        ChatActivityUtils.startCallFromActivity(app, activity, type, uin, flag, false, callback);
        if (callback != null)
        {
            // The callback is notified with a null message only after the call has been started.
            callback.handleMessage(null);
        }
        dialog.dismiss();
    }
}
