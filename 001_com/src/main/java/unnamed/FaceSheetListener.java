/*
 * Handles the face action sheet. Button 0 chains to the change-face sheet, and button 1 opens a
 * preview of the viewed user's avatar from the face view. The current sheet is dismissed
 * afterwards in every case.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.bmqq.activity.BmqqProfileActivity.ActionSheetType;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

public class FaceSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public FaceSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    //called when activity done with clicking action sheet menu item
    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) { // 更换头像
            // The change-face sheet is requested before the dismiss at the end of this method
            // runs.
            BmqqProfileActivity.showActionSheet(activity, ActionSheetType.TYPE_CHANGE_FACE_MENU);
        }
        else if (btnIndex == 1) {
            ProfileCardUtil.openAvatarPreview(activity, BmqqProfileActivity.getFaceView(activity), BmqqProfileActivity.getUin(activity));
        }
        activity.actionSheet.dismiss();
    }
}
