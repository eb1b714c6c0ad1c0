/*
 * One listener serves every button and item of the demo dialogs. Only BUTTON_POSITIVE counts as
 * accepted, so the negative and neutral buttons and list item indexes, which start at 0, all show
 * the fail toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.demo.DemoActivity;

/**
 * The buttons and items of the demo's dialogs: the dialog closes, and the demo's toast tells
 * whether it was accepted (the positive button) or not.
 */
public class DialogButtonListener implements DialogInterface.OnClickListener
{
    private final DemoActivity activity;

    public DialogButtonListener(DemoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog closes before either toast is shown.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            activity.showImpeachSuccessToast();
        }
        else
        {
            activity.showImpeachFailToast();
        }
    }
}
