/*
 * Decodes the file, rounds its corners, wraps it in a drawable with bounds from ImageUtil, and
 * posts only the setPreviewImage call to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;

/**
 * Decodes the forwarded picture's thumbnail off the UI thread and shows it in the forward dialog,
 * between 36 and 100 dp with rounded corners. A missing or unreadable file leaves the dialog
 * without a picture.
 */
public class ThumbLoadTask implements Runnable
{
    final ForwardSelectionActivity activity;
    final String forwardThumb;
    final QQCustomDialog forwardDialog;

    public ThumbLoadTask(ForwardSelectionActivity activity, String forwardThumb, QQCustomDialog forwardDialog)
    {
        this.activity = activity;
        this.forwardThumb = forwardThumb;
        this.forwardDialog = forwardDialog;
    }

    @Override
    public void run()
    {
        // A null path skips decoding, and decodeFile returns null for a missing or unreadable
        // file; either way nothing is posted.
        Bitmap bitmap = forwardThumb == null ? null : BitmapFactory.decodeFile(forwardThumb);
        // The corner value depends on screen density: 3.0 gives 4, while 2.0 or 1.5 give 9, since
        // only a density above 2 takes the smaller value.
        Bitmap rounded = bitmap == null ? null : ImageUtil.round(bitmap, activity.density > 2F ? 4 : 9);
        if (rounded == null)
        {
            return;
        }
        final Drawable drawable = new BitmapDrawable(activity.getResources(), rounded);
        // The bounds are set before the drawable reaches the UI thread, from the 36 and 100 limits
        // and the activity's density.
        drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, 36, 100, activity.density));
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                forwardDialog.setPreviewImage(drawable);
            }
        });
    }
}
