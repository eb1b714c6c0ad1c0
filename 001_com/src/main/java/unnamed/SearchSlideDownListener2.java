/*
 * When the slide ends, clears the organisation screen's root animation and sets the activity's
 * searchDialog to null, so a later search has to build its dialog again. The activity is kept, and
 * its fields are read only when the slide ends.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.hrtx.activity.OrganizationActivity;

/**
 * Lets go of the organisation screen's slide once it is back in place, title bar shown.
 */
public class SearchSlideDownListener2 implements Animation.AnimationListener {

    final OrganizationActivity activity;
    /**
     * @param height the title bar's height, which the animation covered
     */
    public SearchSlideDownListener2(OrganizationActivity activity, int height) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rootLayout.clearAnimation();
        activity.searchDialog = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
