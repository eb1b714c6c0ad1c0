/*
 * Button 0 clears the history of the system-message uin, with type 0, and refreshes the screen;
 * other buttons only close the sheet.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SystemMsgActivity;
import com.tencent.widget.ActionSheet;

/**
 * The sheet's delete button removes every system message; the sheet closes either way.
 */
public class DeleteAllListener implements ActionSheet.OnButtonClickListener
{
    final SystemMsgActivity activity;
    final ActionSheet sheet;

    public DeleteAllListener(SystemMsgActivity activity, ActionSheet sheet)
    {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void OnClick(View view, int which)
    {
        if (which == 0)
        {
            activity.app.getMessageFacade().clearHistory(activity.getSystemMsgUin(), 0);
            activity.refresh();
        }
        // The sheet is dismissed after the clear and the refresh, so an exception in either of
        // them leaves the sheet open.
        sheet.dismiss();
    }
}
