/*
 * Dismiss listener for the scan result action sheet. It clears pendingDismiss, the flag that
 * ScanResultActionListener sets on a tap, so the next opened sheet responds again.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.qrcode.activity.ScanResultActivity;

/**
 * The result screen's action sheet is gone: its buttons take a tap again.
 */
public class ScanResultDismissListener implements DialogInterface.OnDismissListener
{
    private final ScanResultActivity activity;

    public ScanResultDismissListener(ScanResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.pendingDismiss = false;
    }
}
