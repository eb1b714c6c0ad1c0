/*
 * The compression runs wherever this Runnable is executed, and every view change is posted back
 * with runOnUiThread.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.utils.ImageUtil;

/**
 * Compresses the previewed picture for sending (a 960-pixel edge at JPEG quality 70) off the main
 * thread; the compressed picture is shown with the button that goes back to the original.
 */
public class CompressRunnable implements Runnable
{
    private final PhotoPreview activity;

    public CompressRunnable(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The target path comes from ImageUtil.getToSendPicPath for the current file's Uri. The
        // picture is limited to 960 pixels at JPEG quality 70.
        final String path = ImageUtil.compressPicToSend(activity, activity.filePath,
                ImageUtil.getToSendPicPath(activity, Uri.parse(activity.filePath)), 960, 70);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null or empty path counts as failure. The waiting view is hidden, a toast is
                // shown, and filePath and uri keep the original picture.
                if (path == null || path.isEmpty())
                {
                    activity.waitting.setVisibility(View.GONE);
                    Toast.makeText(activity, R.string.processing_picture_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // filePath and uri are switched to the compressed file before the preview reloads,
                // so LoadPreviewPhoto shows it.
                activity.filePath = path;
                activity.uri = Uri.parse(path);
                // For request types 13 and 15 the first button gets null text. All other types
                // show the drawing label. The cancel_compress label is always set.
                boolean upload = activity.requestType == 13 || activity.requestType == 15;
                activity.setBottomBtnText(upload ? null : activity.getString(R.string.drawing), null,
                        activity.getString(R.string.cancel_compress));
                activity.LoadPreviewPhoto();
            }
        });
    }
}
