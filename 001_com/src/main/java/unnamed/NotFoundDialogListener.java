/*
 * Builds a CancelDismissListener for the activity returned by the static
 * ScanerActivity.ScanHandler.getActivity, adding no behaviour of its own.
 */
package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;

/**
 * The chosen picture held no code and the scanner said so: scanning with the camera goes on.
 */
public class NotFoundDialogListener extends CancelDismissListener
{
    public NotFoundDialogListener(ScanerActivity.ScanHandler handler)
    {
        super(ScanerActivity.ScanHandler.getActivity());
    }
}
