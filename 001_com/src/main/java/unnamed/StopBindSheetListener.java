/*
 * Listens to an action sheet's buttons. Any button closes the sheet; only button 0 unbinds the
 * phone contact manager and closes the settings screen with RESULT_OK.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.phone.SettingActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.widget.ActionSheet;

/**
 * The sheet's confirm ends the account's binding to its number; the settings screen closes with
 * RESULT_OK, as it does when the binding ended elsewhere.
 */
public class StopBindSheetListener implements ActionSheet.OnButtonClickListener
{
    final SettingActivity activity;
    final ActionSheet sheet;

    public StopBindSheetListener(SettingActivity activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        // The sheet is dismissed for every button, including cancel, before any other work.
        sheet.dismiss();
        if (which == 0)
        {
            stopBinding(activity);
        }
    }

    /**
     * Static and visible within the package, so other code there can end the binding the same way.
     * The result is set before finish, so the calling screen receives RESULT_OK.
     */
    static void stopBinding(SettingActivity activity)
    {
        ((PhoneContactManagerImp) activity.app.getManager("CONTACT_MANAGER")).unbind();
        activity.setResult(SettingActivity.RESULT_OK);
        activity.finish();
    }
}
