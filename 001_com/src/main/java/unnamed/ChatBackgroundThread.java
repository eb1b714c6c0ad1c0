/*
 * Runs on its own thread so the JPEG encoding and disk write stay off the main thread. It reports
 * to PhotoPreview through uiNotifyHandler, and on success through setResult and finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.utils.ImageUtil;

/**
 * Writes the clipped picture, the chat's new background, into the chat backgrounds' folder and
 * hands its path back ("chat_bg_path"); the progress dialog closes, or tells that it failed.
 */
public class ChatBackgroundThread extends Thread
{
    private final PhotoPreview activity;
    private final Bitmap bitmap;

    public ChatBackgroundThread(PhotoPreview activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        // The current millisecond time gives each saved background its own file name, so an
        // earlier custom background is not overwritten.
        final String path = AppConstants.CHAT_BACKGROUND_DIR + "custom_" + System.currentTimeMillis() + ".jpg";
        if (!ImageUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 90))
        {
            // On failure, message 1 is sent at once and message 2 follows 2000 ms later, so
            // message 1's effect stays up for two seconds. Nothing is returned to the caller.
            activity.uiNotifyHandler.sendEmptyMessage(1);
            activity.uiNotifyHandler.sendEmptyMessageDelayed(2, 2000L);
            return;
        }
        // setResult and finish are called on the UI thread. Message 2 comes first here, before the
        // screen closes.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                activity.uiNotifyHandler.sendEmptyMessage(2);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("chat_bg_path", path));
                activity.finish();
            }
        });
    }
}
