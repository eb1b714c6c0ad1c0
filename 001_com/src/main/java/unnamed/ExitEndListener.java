/*
 * Animation listener that acts only when the closing animation ends: it finishes the screen and
 * turns off the exit transition.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery preview's closing animation ended: the screen closes without an animation of its
 * own.
 */
public class ExitEndListener implements Animation.AnimationListener
{
    private final ImagePreviewActivity activity;

    public ExitEndListener(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.finish();
        // Passing 0 for both animations right after finish stops the platform from playing a
        // window transition after the one that just ended.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
