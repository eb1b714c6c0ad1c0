/*
 * An AnimationListener whose three callbacks are all empty, so attaching it changes nothing about
 * the animation or the tip.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * The create-troop tip fades in; it needs nothing when the fade starts, repeats or ends, and
 * stays until it is touched.
 */
public class TroopSeedTipAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
