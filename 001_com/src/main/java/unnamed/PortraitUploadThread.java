/*
 * The bitmap is saved on this background thread. Only setResult and finish are posted to the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.utils.ImageUtil;

/**
 * Writes the chosen region of the picture, the new portrait, as a PNG at the preview's file path
 * and hands that path back to the screen that asked for it ("avatar_filepath", "avatar_changed"),
 * which uploads it.
 */
public class PortraitUploadThread extends Thread
{
    private final PhotoPreview activity;
    private final Bitmap region;

    public PortraitUploadThread(PhotoPreview activity, Bitmap region)
    {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void run()
    {
        // Quality 100 is passed, but PNG is lossless, so the value does not change the output.
        final boolean saved = ImageUtil.saveBitmap(region, activity.filePath, Bitmap.CompressFormat.PNG, 100);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A failed save still returns the path, with RESULT_CANCELED and avatar_changed
                // false, so the caller must check the flag or the result code, not just the path.
                activity.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        new Intent().putExtra("avatar_changed", saved).putExtra("avatar_filepath", activity.filePath));
                // finish runs after setResult in the same posted Runnable, so the result is in
                // place before the screen closes.
                activity.finish();
            }
        });
    }
}
