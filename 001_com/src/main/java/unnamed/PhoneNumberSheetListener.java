/*
 * Closes the action sheet on every button and passes the settings activity to
 * StopBindSheetListener.stopBinding for the first button only.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.phone.SettingActivity;
import com.tencent.widget.ActionSheet;

/**
 * The number's sheet: changing the number ends the binding to this one, so that the caller binds
 * the account anew.
 */
public class PhoneNumberSheetListener implements ActionSheet.OnButtonClickListener
{
    final SettingActivity activity;
    final ActionSheet sheet;

    public PhoneNumberSheetListener(SettingActivity activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        // The sheet is dismissed before the index is checked, so any other button just closes it.
        sheet.dismiss();
        if (which == 0)
        {
            // Uses the static unbinding path in StopBindSheetListener instead of repeating it
            // here.
            StopBindSheetListener.stopBinding(activity);
        }
    }
}
