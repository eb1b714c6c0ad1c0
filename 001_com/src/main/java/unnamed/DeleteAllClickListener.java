/*
 * Handles the recommended-contacts action sheet. Button 0 clears the stored recommendations
 * through the contact manager and reloads the list; any other button only closes the sheet.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.RecommendContactActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.widget.ActionSheet;

/**
 * The sheet's delete button clears the recommended contacts shown; the sheet closes either way.
 */
public class DeleteAllClickListener implements ActionSheet.OnButtonClickListener
{
    final RecommendContactActivity activity;
    final ActionSheet sheet;

    public DeleteAllClickListener(RecommendContactActivity activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        // The sheet is dismissed before the work, so it is gone even if the clear throws.
        sheet.dismiss();
        if (which == 0)
        {
            ((PhoneContactManagerImp) activity.app.getManager("CONTACT_MANAGER")).clearRecommendContacts();
            activity.loadRecommendMsgs();
        }
    }
}
