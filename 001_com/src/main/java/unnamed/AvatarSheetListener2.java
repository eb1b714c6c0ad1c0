/*
 * Maps the buttons of the avatar action sheet to the profile screen's two ways of getting a
 * picture.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.widget.ActionSheet;

/**
 * The avatar's sheet: a picture from the camera, or one from the gallery.
 */
public class AvatarSheetListener2 implements ActionSheet.OnButtonClickListener
{
    final DetailProfileActivity2 activity;
    final ActionSheet sheet;

    public AvatarSheetListener2(DetailProfileActivity2 activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        // The sheet is dismissed before either screen starts, and also for any other button index.
        sheet.dismiss();
        // Index 0 is the camera and 1 the gallery; any other index only closes the sheet.
        if (which == 0)
        {
            DetailProfileActivity2.startCameraForPhoto(activity);
        } else if (which == 1)
        {
            DetailProfileActivity2.launchPhotoPicker(activity);
        }
    }
}
