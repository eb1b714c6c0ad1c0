/*
 * Dialog button listener that dismisses the dialog first and then calls sendSelected on the
 * activity, whatever button index it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.welveno.activities.LiteImageActivity;

/**
 * The large picture dialog's confirmation: the chosen pictures are sent.
 */
public class HintDialogOkListener implements DialogInterface.OnClickListener
{
    private final LiteImageActivity activity;

    public HintDialogOkListener(LiteImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.sendSelected();
    }
}
