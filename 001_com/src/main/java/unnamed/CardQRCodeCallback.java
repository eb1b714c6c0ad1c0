/*
 * Turns the back end's reply for one QR card into a drawn card. The reply is decoded on the thread
 * that delivers it, then saving, encoding and drawing run on the UI thread, where they meet the
 * mask from CardLoadTask.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.extension.util.QRUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Hears the back end's code of a QR card (QRUtils.getCardQRCode): keeps it for the next visit and
 * draws the card when its look is ready; without a code the screen says there is no network.
 */
public class CardQRCodeCallback implements mqq.observer.BusinessObserver
{
    private final QRDisplayActivity activity;
    private final String uin;
    private final int type;

    public CardQRCodeCallback(QRDisplayActivity activity, String uin, int type)
    {
        this.activity = activity;
        this.uin = uin;
        this.type = type;
    }

    @Override
    public void onReceive(int kind, boolean isSuccess, Bundle bundle)
    {
        String code = null;
        // A failed request leaves the code null, exactly as an unreadable reply does.
        if (isSuccess)
        {
            try
            {
                // Reads a string in DataInput's UTF format, with a two-byte length in front; a
                // short or malformed array throws IOException and the code ends as null.
                code = new DataInputStream(new ByteArrayInputStream(bundle.getByteArray("data"))).readUTF();
            } catch (IOException e)
            {
                code = null;
            }
        }
        // Copied into a final local so the runnable can capture it.
        final String received = code;
        // Prefs and the activity's fields are changed only on the UI thread, the same thread
        // CardLoadTask's onPostExecute runs on, so the two cannot interleave.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (received == null)
                {
                    activity.showNoNetworkDialog();
                    return;
                }
                // Saved before drawing, under the uin and type given with the request, so the next
                // visit can draw without waiting for the network.
                activity.saveQRCodeToPrefs(uin, type, received);
                activity.qrMatrix = QRUtils.encode(received);
                // If the mask is not ready yet, CardLoadTask draws once it is, because it will
                // find qrMatrix already set.
                if (activity.maskParams != null)
                {
                    activity.onMaskReady(activity.maskParams);
                }
            }
        });
    }
}
