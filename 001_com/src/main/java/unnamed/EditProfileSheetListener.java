/*
 * Handles the edit-profile action sheet. Button 0 shows the bind dialog and reports an
 * ActEditProfile event carrying type 5 and the viewed uin. Button 1 shows the unbind dialog when a
 * mobile is bound. Otherwise it requests a web-token update whose observer opens the bind-mobile
 * page. The data-ready flag guards that request until EditProfileStWebObserver clears it.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatService;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

import java.util.Properties;

import mqq.manager.AccountManager;

public class EditProfileSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public EditProfileSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) { // 姓名，实名认证
            BmqqProfileActivity.showBindDialogFrom(activity);
            Properties properties = new Properties();
            properties.put("type", String.valueOf(5));
            properties.put("uin", BmqqProfileActivity.getUin(activity));
            StatService.trackCustomKVEvent(activity, "ActEditProfile", properties);//数据上报点
        }
        else if (btnIndex == 1) { // 手机，绑定手机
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
                    // 页面展现之前更新STwx的Web信息
                    ((AccountManager) activity.app.getManager(0)).updateSTwxWeb(new EditProfileStWebObserver(this));
                }
            }
        }
        // The sheet closes for every index, including ones that matched neither branch.
        activity.actionSheet.dismiss();
    }
}
