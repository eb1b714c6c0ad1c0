/*
 * Handles the avatar action sheet. Button 0 opens the camera and stores the returned photo URI on
 * the activity. Button 1 starts the photo picker with a crop size taken from the activity. Every
 * click closes the sheet.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

public class AvatarSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public AvatarSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    //called when activity done with clicking action sheet menu item
    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) { // take photo
            Uri photoUri = ProfileActivity.openCamera(activity, 5);
            BmqqProfileActivity.setPhotoUri(activity, photoUri);
        }
        else if (btnIndex == 1) { // 去图片选择器选择一张头像
            Intent actIntent = new Intent();
            // getCropSize supplies both of the first two size arguments, so the requested crop
            // width and height are equal. The 640 by 640 pair and the temporary avatar path are
            // passed through unchanged.
            int width = ProfileCardUtil.getCropSize(activity);
            PhotoUtils.startPhotoList(actIntent, activity, BmqqProfileActivity.class.getName(), width, width, 640, 640, ProfileCardUtil.getAvatarTempPath());
        }
        // The sheet is also dismissed for any index other than 0 or 1.
        activity.actionSheet.dismiss();
    }
}
