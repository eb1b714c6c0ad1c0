/*
 * Dialog button that places a call with the captured details, then notifies the callback with a
 * message whose what is 1, and finally closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

public final class ChatSendDialogListener implements DialogInterface.OnClickListener
{
    final QQAppInterface app;
    final Context context;
    final int type;
    final String uin;
    final String nickname;
    final String remark;
    final boolean flag;
    final String extra;
    final String extraInfo;
    final Handler.Callback callback;

    public ChatSendDialogListener(QQAppInterface app, Context context, int type, String uin, String nickname, String remark, boolean flag, String extra, String extraInfo, Handler.Callback callback)
    {
        this.app = app;
        this.context = context;
        this.type = type;
        this.uin = uin;
        this.nickname = nickname;
        this.remark = remark;
        this.flag = flag;
        this.extra = extra;
        this.extraInfo = extraInfo;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Runs before the callback, whether or not a callback is set.
        ChatActivityUtils.placeCall(app, context, type, uin, nickname, remark, flag, extra, extraInfo);
        if (callback != null)
        {
            try
            {
                // The message comes from the app's handler for this class, unlike the sibling
                // listeners that pass null.
                Message msg = app.getHandler(this.getClass()).obtainMessage();
                msg.what = 1;
                callback.handleMessage(msg);
            }
            catch (Exception e)
            {
                // A failure while getting the handler or inside the callback is logged only at
                // colour level and does not stop the dismissal.
                if (QLog.isColorLevel())
                {
                    QLog.e("ChatActivityUtils", 2, "Error-->" + "e" + e.getMessage());
                }
            }
        }
        // Always reached, since any exception above is caught.
        dialog.dismiss();
    }
}
