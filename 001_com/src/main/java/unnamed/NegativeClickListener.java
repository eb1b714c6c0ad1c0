/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whatever button was
 * pressed, leaving the forward screen open as it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The forward dialog's cancel button: the dialog closes and another contact can be chosen.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener
{
    final ForwardSelectionActivity activity;

    public NegativeClickListener(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
