/*
 * Starts itself in its constructor. On a background thread it then walks the preview model's
 * images and asks the transfer controller to receive each one that matches the opened message and
 * still needs downloading.
 */
package unnamed;

import android.os.AsyncTask;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * Fetches the opened picture of the gallery preview when it is not on this device yet; it starts
 * when it is made, and the screen cancels it when it closes.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Void>
{
    private final ImagePreviewActivity activity;
    private final ImagePreviewActivity.ImageInfo opened;

    public ImageLoadTask(ImagePreviewActivity activity, ImagePreviewActivity.ImageInfo opened)
    {
        this.activity = activity;
        this.opened = opened;
        // AsyncTask.execute must run on the main thread, so this task has to be created there.
        execute();
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        for (ImagePreviewActivity.ImageInfo info : activity.model.getImageInfos())
        {
            // isCancelled is checked for each item, so a cancel stops further requests but not one
            // already issued.
            if (info.msgId == opened.msgId && info.needDownload && !isCancelled())
            {
                activity.app.getTransFileController().receivePic(info.friendUin, info.curType, info.thumbUrl, info.msgId);
            }
        }
        return null;
    }
}
