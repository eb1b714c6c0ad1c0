/*
 * Handles the bind-mobile action sheet. If a mobile is already bound, the user gets the unbind
 * dialog. Otherwise an async web-token update is requested, and BindMobileStWebObserver opens the
 * bind page with the resulting URL. The activity's data-ready flag is set before the request and
 * cleared by the observer, so repeat clicks while a request is outstanding start nothing.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

import mqq.manager.AccountManager;

// 绑定手机号
public class BindMobileSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public BindMobileSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View v, int btnIndex)
    {
        Boolean hasBM = activity.app.getBmqqAccountInfo().hasBindModile(); // 是否绑定了手机
        if (hasBM) {
            // 是否要解绑手机
            BmqqProfileActivity.showUnbindDialogFrom(activity);
        }
        else {
            // 绑定手机
            if (!BmqqProfileActivity.isDataReady(activity)) {
                if (QLog.isDevelopLevel()) {
                    QLog.d(BmqqProfileActivity.getLogTag(), 4, "onClick(): open BmqqBindMobileActivity, ts = " + System.currentTimeMillis());
                }
                BmqqProfileActivity.setDataReady(activity, true);
                ((AccountManager) activity.app.getManager(0)).updateSTwxWeb(new BindMobileStWebObserver(this));
            }
        }
        activity.actionSheet.dismiss();
    }
}
