package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;

/**
 * Lets go of the forward picker's slide once it is back in place under its title bar.
 */
public class HideAnimationListener2 implements Animation.AnimationListener {
    final ForwardBmqqOrgActivity activity;

    public HideAnimationListener2(ForwardBmqqOrgActivity activity, int titleBarHeight) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bodyLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
