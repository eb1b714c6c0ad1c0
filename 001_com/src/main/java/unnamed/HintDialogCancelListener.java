/*
 * Dialog button listener that only dismisses the dialog. The activity reference is stored, but
 * nothing is called on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.welveno.activities.LiteImageActivity;

/**
 * The large picture dialog's cancel: nothing is sent and the choice stays.
 */
public class HintDialogCancelListener implements DialogInterface.OnClickListener
{
    private final LiteImageActivity activity;

    public HintDialogCancelListener(LiteImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
