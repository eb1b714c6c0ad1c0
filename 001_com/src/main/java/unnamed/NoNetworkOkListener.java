package unnamed;

import android.content.DialogInterface;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;

/**
 * The OK of the QR card's "no network" dialog: without a code there is no card, so the screen closes.
 */
public class NoNetworkOkListener implements DialogInterface.OnClickListener
{
    private final QRDisplayActivity activity;

    public NoNetworkOkListener(QRDisplayActivity activity)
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
