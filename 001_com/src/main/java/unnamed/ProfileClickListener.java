/*
 * Central click handler for the profile page, dispatching on the clicked view's tag. A Department
 * tag either finishes the page or opens that department in the organization screen. A
 * ProfileItemButton tag selects an action: an action sheet, email, edit, QR code, chat, or a
 * web-token request whose observer opens a page later. The data-ready flag guards the uin request,
 * and the pending-request id debounces face taps.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.bmqq.activity.BmqqProfileActivity.ActionSheetType;
import com.tencent.bmqq.activity.BmqqProfileActivity.ProfileItemButton;
import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.store.Department;
import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qphone.base.util.QLog;

import mqq.manager.AccountManager;

public class ProfileClickListener implements OnClickListener
{
    final BmqqProfileActivity activity;
    public ProfileClickListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A view without a tag has no action attached, so it is ignored.
        if (view == null || null == view.getTag()) {
            return;
        }

        Object tag = view.getTag();
        if (tag instanceof Department) {
            // If the page came from the organization view and the tapped department is the one it
            // came from, the page is finished instead of starting another organization screen for
            // the same department.
            if (BmqqProfileActivity.isFromOrg(activity) && BmqqProfileActivity.getFromDepUid(activity) == ((Department) tag).getUid()) {
                activity.finish();
            }
            else {
                MtaReportUtil.trackCustomEvent(activity.app, "ActShowOrgFromProfile"); //数据上报点
                OrganizationActivity.start(activity, activity.getTextTitle(), ((Department) tag).getUid(), 2);
            }
            return;
        }

        if (!(tag instanceof BmqqProfileActivity.ProfileItemButton)) {
            return;
        }

        switch ((ProfileItemButton) tag) {
        case ITEM_RT_BTN:
            BmqqProfileActivity.showActionSheet(activity,ActionSheetType.TYPE_RT_BTN_MEUN);
            break;
        case ITEM_LT_BTN:
            activity.finish();
            // After finishing, the main screen is opened only when the launch data asks for it and
            // the current account uin is not the string "0".
            if (activity.allInOne != null && activity.allInOne.returnToMain) {
                if (activity.app != null && !"0".equals(activity.app.getCurrentAccountUin()) ) {
                    activity.app.openMainActivity(activity);
                }
            }
            break;
        case ITEM_UIN:
            // The flag stays true until ProfileStWebObserver clears it, so taps during an
            // outstanding request do nothing.
            if (BmqqProfileActivity.isDataReady(activity)) {
                // do nothing
            }
            else {
                BmqqProfileActivity.setDataReady(activity, true);
                ((AccountManager) activity.app.getManager(0)).updateSTwxWeb(new ProfileStWebObserver(this));
            }
            break;
        case ITEM_PHONE:
            BmqqProfileActivity.showActionSheet(activity,ActionSheetType.TYPE_TEL_MENU);
            break;
        case ITEM_MOBILE:
            Boolean hasBM = activity.app.getBmqqAccountInfo().hasBindModile(); // 是否绑定了手机
            // hasBM describes the logged-in account, so it only affects the choice when the viewed
            // uin is the user's own. If the user's own mobile is already bound, no sheet is shown.
            if (!activity.app.getBmqqAccountInfo().uin.equals(BmqqProfileActivity.getUin(activity))) {
                // 查看的是其他人
                BmqqProfileActivity.showActionSheet(activity,ActionSheetType.TYPE_MOBILE_MENU);
            }
            else if (!hasBM) {
                // 查看的是自己（有入口又没绑定手机，必定是自己没绑定手机）
                BmqqProfileActivity.showActionSheet(activity,ActionSheetType.TYPE_BIND_MOBILE_MENU);
            }
            break;
        case ITEM_EMAIL:
            activity.sendEmail();
            break;
        case ITEM_EDIT_SELF:
            Intent profileIntent = new Intent(activity.getActivity(), DetailProfileActivity2.class);
            activity.startActivityForResult(profileIntent, 102);
            break;
        case ITEM_QRCODE:
            Intent intent = new Intent(activity, QRDisplayActivity.class);
            String uin = activity.app.getCurrentAccountUin();
            intent.putExtra("title", activity.getString(2131429315));
            intent.putExtra("nick", activity.app.getNickName(uin));
            intent.putExtra("uin", uin);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
            break;
        case ITEM_SEND_MSG:
            activity.openChat();
            break;
        case ITEM_BIND_MOBILE:
            if (QLog.isDevelopLevel()) {
                QLog.d(BmqqProfileActivity.getLogTag(), 4, "onClick(): open BmqqBindMobileActivity, ts = " + System.currentTimeMillis());
            }
            ((AccountManager) activity.app.getManager(0)).updateSTwxWeb(new BindMobileObserver(this));
            break;
        case ITEM_FACE:
            long temp = System.currentTimeMillis();
            // Taps closer than 300 ms to the last accepted tap are dropped, because the stored
            // time only moves on accepted taps. For example, after a tap accepted at 1000 ms, a
            // tap at 1200 is ignored and a tap at 1400 is accepted.
            if (Math.abs(temp - BmqqProfileActivity.getPendingRequestId(activity)) < 300L) {
                break;
            }
            BmqqProfileActivity.setPendingRequestId(activity, temp);
            // Only the viewer's own page, and only when the account's face is not uniform, offers
            // changing the face; every other case gets the preview.
            if (BmqqProfileActivity.isSelf(activity) && !activity.app.getBmqqAccountInfo().isUniformFace()) {
                // While an upload is in progress a notifier appears instead of the menu, so a
                // second upload cannot start from this path.
                if (ProfileCardUtil.isAvatarUploading()) {
                    activity.showNotifier(2131432600, 1);
                }
                else {
                    BmqqProfileActivity.showActionSheet(activity,ActionSheetType.TYPE_CHANGE_FACE_MENU);
                }
            }
            else {
                ProfileCardUtil.openAvatarPreview(activity, BmqqProfileActivity.getFaceView(activity), BmqqProfileActivity.getUin(activity));
            }
            break;
        default:
            break;
        }
    }

}
