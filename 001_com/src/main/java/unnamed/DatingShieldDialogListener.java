/*
 * Dialog button that turns on the dating shield through both the dating handler and the dating
 * manager. It then optionally reports the click, starts the call and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.dating.DatingHandler;
import com.tencent.mobileqq.dating.DatingManager;
import com.tencent.mobileqq.statistics.ReportController;

public final class DatingShieldDialogListener implements DialogInterface.OnClickListener
{
    final QQAppInterface app;
    final boolean reportShield;
    final Context context;
    final int type;
    final String uin;
    final String nickname;
    final String remark;
    final String extra;
    final boolean flag1;
    final boolean flag2;
    final Handler.Callback callback;
    final String extraInfo;

    public DatingShieldDialogListener(QQAppInterface app, boolean reportShield, Context context, int type, String uin, String nickname, String remark, String extra, boolean flag1, boolean flag2, Handler.Callback callback, String extraInfo)
    {
        this.app = app;
        this.reportShield = reportShield;
        this.context = context;
        this.type = type;
        this.uin = uin;
        this.nickname = nickname;
        this.remark = remark;
        this.extra = extra;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.callback = callback;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The handler is optional and skipped when absent, while the manager below is used without
        // a check.
        DatingHandler dh = (DatingHandler) app.getBusinessHandler(39);
        if (dh != null)
        {
            dh.requestShield((byte) 0);
        }
        DatingManager datingManager = (DatingManager) app.getManager(64);
        datingManager.setShield(true);
        // reportShield both decides whether the click is reported and is passed to the call in its
        // flag slot.
        if (reportShield)
        {
            ReportController.reportClickEvent(null, "CliOper", "", "", "Two_call", "Clk_shield_btn", 0, 0, "1", "", "", "");
        }
        // The shield steps run before the call starts. Here nickname precedes remark, and flag1
        // and flag2 fill the two booleans after extra.
        ChatActivityUtils.startCall(app, context, type, uin, nickname, remark, reportShield, extra, flag1, flag2, callback, extraInfo);
        dialog.dismiss();
    }
}
