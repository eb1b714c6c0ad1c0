/*
 * Animation listener that acts only when the opening animation ends: it clears the activity's
 * animating flag and refreshes the page label.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.ImagePreviewActivity;

/**
 * The gallery preview's opening animation ended: the gallery answers again and its page label
 * shows.
 */
public class EnterEndListener implements Animation.AnimationListener
{
    private final ImagePreviewActivity activity;

    public EnterEndListener(ImagePreviewActivity activity)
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
        // The flag must be cleared here, since the gallery ignores input while it is set.
        activity.animating = false;
        // The label is computed from the selection at the moment the animation ends, so a change
        // made during the animation is shown too.
        activity.updateIndexText(activity.gallery, activity.gallery.getSelectedPosition());
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
