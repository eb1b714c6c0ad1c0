package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;

/**
 * The OK of the QR card's "out of memory" dialog: the card could not be drawn, so the screen closes.
 */
public class OutOfMemoryOkListener implements DialogInterface.OnClickListener
{
    private final QRDisplayActivity activity;

    public OutOfMemoryOkListener(QRDisplayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
