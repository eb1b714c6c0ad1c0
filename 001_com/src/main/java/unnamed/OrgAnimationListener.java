/*
 * Animation listener that, when the slide ends, clears the animation from the content layout,
 * moves the layout by the stored offset and requests a new layout pass.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.bmqq.activity.OrganizationActivity;

public class OrgAnimationListener implements Animation.AnimationListener {
    final int offset; //local
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgAnimationListener(OrganizationActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        OrganizationActivity.getContentLayout(activity).setAnimation(null);
        // offsetTopAndBottom moves the view relative to where it is now, e.g. an offset of 48
        // shifts it 48 pixels down.
        OrganizationActivity.getContentLayout(activity).offsetTopAndBottom(offset);
        OrganizationActivity.getContentLayout(activity).requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
