/*
 * Receives the result of decoding the link's code on whatever thread delivers it and moves the
 * work to the UI thread, where QRUtils.openQRCard acts on the bundle. A return of 0 means nothing
 * was opened, so a failure tip is shown. The jump activity is finished in both cases.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.QRJumpActivity;
import com.tencent.extension.util.QRUtils;

/**
 * Hears whose card the link's code is (QRUtils.decodeQRUrl): opens his profile, the troop's chat or
 * the request to join it (QRUtils.openQRCard), or says that the card is unknown; the jump screen closes either way.
 */
public class DecodeQRUrlCallback implements mqq.observer.BusinessObserver
{
    private final QRJumpActivity jump;
    private final Activity activity;

    public DecodeQRUrlCallback(QRJumpActivity jump, Activity activity)
    {
        this.jump = jump;
        this.activity = activity;
    }

    @Override
    public void onReceive(int kind, final boolean isSuccess, final Bundle bundle)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (QRUtils.openQRCard(activity, jump.app, isSuccess, bundle) == 0)
                {
                    QRUtils.tips(activity, R.string.scan_qrcode_unknown_card, QRUtils.TipsIcon.FAIL);
                }
                jump.finish();
            }
        });
    }
}
