/*
 * Adds no behaviour to PortraitUploadThread, so the cover bitmap goes through exactly the same
 * write-and-return path as a portrait.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * The clipped part of the picture, the new profile cover, is written and handed back as a new
 * portrait is.
 */
public class CoverUploadThread extends PortraitUploadThread
{
    public CoverUploadThread(PhotoPreview activity, Bitmap cover)
    {
        super(activity, cover);
    }
}
