/*
 * Loads a QR card's mask and any saved code off the UI thread, then stores both into the activity
 * on the UI thread. CardQRCodeCallback does the same for a code from the network, and whichever of
 * the two finishes second draws the card through onMaskReady.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.zxing.common.BitMatrix;
import com.tencent.extension.qrcode.activity.QRDisplayActivity;

/**
 * Prepares the look of a QR card (its backgrounds and colours, the screen's maskParams) and the code
 * kept from an earlier visit; the card is drawn once both the look and the code are there.
 */
public class CardLoadTask extends AsyncTask<Void, Void, Bundle>
{
    private final QRDisplayActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these two in that order.
     */
    private BitMatrix savedCode;

    public CardLoadTask(QRDisplayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Bundle doInBackground(Void... params)
    {
        // The code saved for this uin and card type, which may be null when none was kept.
        savedCode = activity.getQRCodeFromPrefs(activity.uin, activity.cardType);
        Bundle mask = new Bundle();
        // Each background is a one-pixel bitmap filled with a single colour, which lets the bundle
        // carry it as a Parcelable.
        mask.putParcelable("bkg", solid(Color.rgb(0x3d, 0x8e, 0xd8)));
        mask.putParcelable("qrbkg", solid(Color.WHITE));
        mask.putInt("B", Color.BLACK);
        mask.putInt("W", Color.WHITE);
        mask.putInt("nameClr", Color.WHITE);
        // True only when the activity already has a face.
        mask.putBoolean("head", activity.face != null);
        mask.putInt("tipsClr", Color.rgb(0xe0, 0xf0, 0xff));
        return mask;
    }

    private static Bitmap solid(int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bundle mask)
    {
        // The mask is stored even when there is no code yet, so a code that arrives later from the
        // network can be drawn with it.
        activity.maskParams = mask;
        // A code already set, such as one from the network, takes priority over the saved one.
        if (activity.qrMatrix == null)
        {
            activity.qrMatrix = savedCode;
        }
        // With no code at all, the card waits for the network answer.
        if (activity.qrMatrix != null)
        {
            activity.onMaskReady(mask);
        }
    }
}
