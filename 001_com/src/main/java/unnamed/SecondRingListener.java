/*
 * When the animation ends, sets the animator's secondRing view to INVISIBLE. Unlike GONE,
 * INVISIBLE keeps the ring's place in the layout, so nearby views do not shift.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.av.utils.RingAnimator;

/**
 * Hides the second ring when its spread ends, until the animator's loop starts it again.
 */
public class SecondRingListener implements Animation.AnimationListener
{
    private final RingAnimator animator;

    public SecondRingListener(RingAnimator animator)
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
        // secondRing is read when the animation ends and may be null by then. In that case nothing
        // is done.
        if (animator.secondRing != null)
        {
            animator.secondRing.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
