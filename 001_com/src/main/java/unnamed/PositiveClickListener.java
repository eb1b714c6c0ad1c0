/*
 * Holds the forward target chosen in the list. On confirm, it dismisses the dialog before
 * finishWithResult closes the selection screen with those values.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The forward dialog's confirm button: the chosen contact goes back to the screen that asked.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener
{
    final ForwardSelectionActivity activity;
    /**
     * The three values are captured when the listener is built, so the result is the contact the
     * dialog was created for.
     */
    final String resultUin;
    final int resultUinType;
    final String resultUinName;

    public PositiveClickListener(ForwardSelectionActivity activity, String resultUin, int resultUinType, String resultUinName)
    {
        this.activity = activity;
        this.resultUin = resultUin;
        this.resultUinType = resultUinType;
        this.resultUinName = resultUinName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finishWithResult(resultUin, resultUinType, resultUinName);
    }
}
