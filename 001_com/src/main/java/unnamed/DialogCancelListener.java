/*
 * Only dismisses the dialog. The activity reference is kept but never used, so cancelling leaves
 * the selected files and the screen untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.welveno.activities.LiteFileActivity;

/**
 * The large file dialog's cancel: nothing is sent and the choice stays.
 */
public class DialogCancelListener implements DialogInterface.OnClickListener
{
    private final LiteFileActivity activity;

    public DialogCancelListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
