/*
 * Passes the activity to NoNetworkOkListener and inherits all of its click handling unchanged.
 */
package unnamed;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;

/**
 * The OK of the QR card's "out of memory" dialog: the card could not be drawn, so the screen
 * closes, as after the "no network" dialog.
 */
public class OutOfMemoryOkListener extends NoNetworkOkListener
{
    public OutOfMemoryOkListener(QRDisplayActivity activity)
    {
        super(activity);
    }
}
