/*
 * Clears the activity's deleteSheet when that sheet is dismissed. The identity check stops the
 * dismissal of an older sheet from clearing a newer sheet that is already stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.GroupEditActivity;

/**
 * Forgets the delete sheet once it is closed.
 */
public class DeleteSheetDismissListener implements DialogInterface.OnDismissListener
{
    final GroupEditActivity activity;

    public DeleteSheetDismissListener(GroupEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (activity.deleteSheet == dialog)
        {
            activity.deleteSheet = null;
        }
    }
}
