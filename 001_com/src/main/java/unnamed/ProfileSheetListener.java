/*
 * Handles the mobile action sheet: button 0 dials the profile's mobile number and button 1 sends
 * an SMS. The sheet is dismissed after every click.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.widget.ActionSheet.OnButtonClickListener;

public class ProfileSheetListener implements OnButtonClickListener
{
    final BmqqProfileActivity activity;

    public ProfileSheetListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
    }

    //called when activity done with clicking action sheet menu item
    @Override
    public void OnClick(View v, int btnIndex)
    {
        if (btnIndex == 0) { // PhoneNumber的Index
            BmqqProfileActivity.dialNumberFrom(activity, BmqqProfileActivity.getMobile(activity));
        }
        // This is a separate if rather than an else-if, but indices 0 and 1 exclude each other, so
        // at most one action runs.
        if (btnIndex == 1) { // sendSMS
            BmqqProfileActivity.sendSmsFrom(activity);
        }
        activity.actionSheet.dismiss();
    }
}
