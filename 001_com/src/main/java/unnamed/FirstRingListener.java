/*
 * Animation listener on the first ring's spread that hides the ring when the spread ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.av.utils.RingAnimator;

/**
 * Hides the first ring when its spread ends, until the animator's loop starts it again.
 */
public class FirstRingListener implements Animation.AnimationListener
{
    private final RingAnimator animator;

    public FirstRingListener(RingAnimator animator)
    {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The ring may be null when the animation ends, and then nothing is hidden.
        if (animator.firstRing != null)
        {
            // INVISIBLE keeps the ring's space in the layout, so the other views do not shift when
            // it hides.
            animator.firstRing.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
