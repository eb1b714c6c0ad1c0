/*
 * Shows the dialog returned by ForwardBmqqOrgActivity.getActionDialog when the slide ends. The
 * dialog is fetched at that moment rather than when the listener is built, so it must exist by
 * then. No animation or title bar is touched here.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;

/**
 * Shows the forward picker's search once its title bar has slid away.
 */
public class ShowAnimationListener2 implements Animation.AnimationListener {
    final ForwardBmqqOrgActivity activity;

    public ShowAnimationListener2(ForwardBmqqOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ForwardBmqqOrgActivity.getActionDialog(activity).show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
