/*
 * Turns a press on the sheet into an activity request. The sheet closes first, the camera request
 * is chosen from uploadIndex, and the gallery request is always the camera one plus one, which is
 * how 803 pairs with 804 and 801 with 802.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoWallActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.widget.ActionSheet;

/**
 * The photo wall's sheet for a new face (upload index 0) or a new photo of the album (1): a
 * picture from the camera (request 803 or 801) or one from the gallery (804 or 802), previewed
 * before it is sent.
 */
public class UploadSheetListener implements ActionSheet.OnButtonClickListener
{
    private final PhotoWallActivity activity;
    private final int uploadIndex;
    private final ActionSheet sheet;

    public UploadSheetListener(PhotoWallActivity activity, int uploadIndex, ActionSheet sheet)
    {
        this.activity = activity;
        this.uploadIndex = uploadIndex;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        // Closed for every button, including any index other than 0 or 1, which then starts
        // nothing.
        sheet.dismiss();
        // Any uploadIndex other than 0 is handled as the album's.
        int camera = uploadIndex == 0 ? 803 : 801;
        if (which == 0)
        {
            activity.photoUri = ProfileActivity.startCameraCapture(activity, camera);
        } else if (which == 1)
        {
            // Any image type is accepted, and the result comes back under camera + 1.
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), camera + 1);
        }
    }
}
