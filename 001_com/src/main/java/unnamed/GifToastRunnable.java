/*
 * Reuses PortraitToastRunnable's behaviour with a different message string; the subclass adds no
 * code of its own.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * Tells that a GIF can't be a background or a cover; the picture stays unloaded.
 */
public class GifToastRunnable extends PortraitToastRunnable
{
    public GifToastRunnable(PhotoPreview activity)
    {
        super(activity, R.string.background_gif_not_allowed);
    }
}
