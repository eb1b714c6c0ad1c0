/*
 * Clears activity.progressDialog when a dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.GroupEditActivity;

/**
 * A progress dialog closed by the user leaves no group action pending on the screen.
 */
public class ProgressDialogDismissListener implements DialogInterface.OnDismissListener
{
    final GroupEditActivity activity;

    public ProgressDialogDismissListener(GroupEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The identity check stops a dismissal of an older, already replaced dialog from clearing
        // a newer one.
        if (activity.progressDialog == dialog)
        {
            activity.progressDialog = null;
        }
    }
}
