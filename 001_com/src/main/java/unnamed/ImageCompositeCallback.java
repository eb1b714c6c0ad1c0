/*
 * Receives the path of the composed picture and stores it on the share screen. It then signals the
 * screen whether or not a path came back.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.util.ImageUtil;

/**
 * The share's picture is composed: the share screen keeps its path and shows a preview that was
 * waiting for it.
 */
public class ImageCompositeCallback implements ImageUtil.Callback
{
    private final ShareActivity activity;

    public ImageCompositeCallback(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageMade(String path)
    {
        // A null path keeps whatever path the screen held before.
        if (path != null)
        {
            activity.compositedImagePath = path;
        }
        activity.onImageComposited();
    }
}
