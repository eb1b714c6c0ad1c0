/*
 * Dismisses the dialog and sets result code 0, RESULT_CANCELED, with the activity's own starting
 * intent. It then finishes, so the caller sees a cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.FriendSetTagActivity;

/**
 * The tag screen's question on leaving unsaved tags, its give-up: the screen closes unsaved.
 */
public class DialogNegativeListener implements DialogInterface.OnClickListener
{
    final FriendSetTagActivity activity;

    public DialogNegativeListener(FriendSetTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.setResult(0, activity.getIntent());
        activity.finish();
    }
}
