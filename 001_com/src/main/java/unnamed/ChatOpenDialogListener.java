/*
 * Dialog button that updates the call setting for the contact, optionally reports the click,
 * starts the call and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.statistics.ReportController;

public final class ChatOpenDialogListener implements DialogInterface.OnClickListener
{
    final QQAppInterface app;
    final int type;
    final String uin;
    final String nickname;
    final boolean flag;
    final Context context;
    final String remark;
    final String extra;
    final Handler.Callback callback;
    final String extraInfo;

    public ChatOpenDialogListener(QQAppInterface app, int type, String uin, String nickname, boolean flag, Context context, String remark, String extra, Handler.Callback callback, String extraInfo)
    {
        this.app = app;
        this.type = type;
        this.uin = uin;
        this.nickname = nickname;
        this.flag = flag;
        this.context = context;
        this.remark = remark;
        this.extra = extra;
        this.callback = callback;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Runs before the call is started, and no activity is passed here.
        ChatActivityUtils.updateCallSetting(app, null, type, uin, nickname, true);
        if (flag)
        {
            // flag both decides whether the click is reported and is passed on to the call.
            ReportController.reportClickEvent(null, "CliOper", "", "", "Two_call", "Clk_shield_btn", 0, 0, "1", "", "", "");
        }
        // Remark comes before nickname here, and the two booleans after extra are false then true.
        // The callback and extraInfo pass through unchanged.
        ChatActivityUtils.startCall(app, context, type, uin, remark, nickname, flag, extra, false, true, callback, extraInfo);
        dialog.dismiss();
    }
}
