/*
 * Handles a button in the gender action sheet. The sheet always closes, and the chosen index is
 * applied only when it differs from the stored gender.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.widget.ActionSheet;

/**
 * The gender chosen in the sheet (0 male, 1 female) is sent and shown, when it changed.
 */
public class GenderSheetListener implements ActionSheet.OnButtonClickListener
{
    final DetailProfileActivity2 activity;
    final ActionSheet sheet;

    public GenderSheetListener(DetailProfileActivity2 activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        sheet.dismiss();
        // The button index is compared with, and stored as, the gender byte, so the sheet's button
        // order must match the gender codes. Choosing the current gender sends nothing.
        if (which != activity.gender)
        {
            activity.gender = (byte) which;
            activity.cardHandler.setGender(activity.gender, null);
            activity.setGenderText(activity.gender);
        }
    }
}
