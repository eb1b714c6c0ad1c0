/*
 * Only dismisses the dialog and leaves the tag screen open with its edits; the activity field is
 * stored but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.FriendSetTagActivity;

/**
 * The tag screen's question on leaving unsaved tags, its cancel: the screen stays.
 */
public class DialogPositiveListener implements DialogInterface.OnClickListener
{
    final FriendSetTagActivity activity;

    public DialogPositiveListener(FriendSetTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
