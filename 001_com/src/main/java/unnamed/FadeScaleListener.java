/*
 * Reuses ExitEndListener unchanged, so the end of the fade finishes the screen with no window
 * transition.
 */
package unnamed;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery preview faded out while zooming: it closes as after shrinking back.
 */
public class FadeScaleListener extends ExitEndListener
{
    public FadeScaleListener(ImagePreviewActivity activity)
    {
        super(activity);
    }
}
