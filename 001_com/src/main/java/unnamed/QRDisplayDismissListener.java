/*
 * Runs the save that QRDisplayActionListener armed, once the sheet has been dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;

/**
 * The QR card's action sheet is gone: saves the card when its save button closed it.
 */
public class QRDisplayDismissListener implements DialogInterface.OnDismissListener
{
    private final QRDisplayActivity activity;

    public QRDisplayDismissListener(QRDisplayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (activity.pendingDismiss)
        {
            // The flag is cleared before saving, so the next dismissal saves only if the button
            // arms the flag again.
            activity.pendingDismiss = false;
            activity.saveCard();
        }
    }
}
