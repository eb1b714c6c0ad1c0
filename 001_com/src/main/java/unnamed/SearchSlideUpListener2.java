/*
 * Shows the organisation activity's search dialog when the slide ends. Unlike
 * SearchSlideUpListener, it reads searchDialog at that moment, so the dialog may be set after this
 * listener is built but must be non-null by then. No animation is cleared and no view is hidden
 * here.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.hrtx.activity.OrganizationActivity;

/**
 * Opens the search dialog once the organisation screen has slid its title bar away.
 */
public class SearchSlideUpListener2 implements Animation.AnimationListener {

    final OrganizationActivity activity;

    public SearchSlideUpListener2(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchDialog.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
