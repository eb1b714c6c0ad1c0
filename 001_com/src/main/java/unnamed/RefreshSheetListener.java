/*
 * Handles the refresh action sheet. Button 0 requests a web-token URL for the detail page, guarded
 * by the data-ready flag until RefreshStWebObserver clears it. Button 1 starts a RefreshThread to
 * add the contact, but only for organization members. The update-pending flag is set before the
 * thread starts and cleared by the thread, so repeated taps meanwhile start no second thread.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

import mqq.manager.AccountManager;

public class RefreshSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public RefreshSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) {
            if (!BmqqProfileActivity.isDataReady(activity)) {
                BmqqProfileActivity.setDataReady(activity, true);
                ((AccountManager) activity.app.getManager(0)).updateSTwxWeb(new RefreshStWebObserver(this)); // 页面展现之前更新STwx的Web信息
            }
        }
        else if (btnIndex == 1) { // 添加到通讯录
            if (BmqqProfileActivity.isOrgMember(activity)) {
                if (!BmqqProfileActivity.isUpdatePending(activity)) {
                    BmqqProfileActivity.setUpdatePendingFrom(activity, true);
                    new RefreshThread(this).start();
                }
            }
        }

        activity.actionSheet.dismiss();
    }
}
