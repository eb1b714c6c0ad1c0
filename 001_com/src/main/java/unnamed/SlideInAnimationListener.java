package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.bmqq.activity.OrganizationActivity;

/**
 * Once the organisation screen's content has slid up over its title bar, hides the title bar and
 * shows the search dialog; the dialog's dismiss listener (OrgDismissListener) brings both back.
 */
public class SlideInAnimationListener implements Animation.AnimationListener {
    final OrganizationActivity activity;

    public SlideInAnimationListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        OrganizationActivity.getTitleBar(activity).setVisibility(View.INVISIBLE);
        OrganizationActivity.getSearchDialog(activity).show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
