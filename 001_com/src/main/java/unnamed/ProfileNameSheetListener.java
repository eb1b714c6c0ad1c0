/*
 * Handles an action sheet whose button 0 dials the phone number stored on the profile activity.
 * Every click dismisses the sheet, whatever the index.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

public class ProfileNameSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public ProfileNameSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    //called when activity done with clicking action sheet menu item
    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) { // PhoneNumber的Index
            BmqqProfileActivity.dialNumberFrom(activity, BmqqProfileActivity.getPhone(activity));
        }
        activity.actionSheet.dismiss();
    }
}
