/*
 * When a dialog is dismissed, it shifts the content layout by the negated stored offset, shows the
 * title bar again and starts the stored slide animation on the layout.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.bmqq.activity.OrganizationActivity;

public class OrgDismissListener implements DialogInterface.OnDismissListener {
    final int offset;//local
    final TranslateAnimation slideAnimation; //local
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgDismissListener(OrganizationActivity activity, int offset, TranslateAnimation animation) {
        this.activity = activity;
        this.offset = offset;
        this.slideAnimation = animation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The shift comes before the animation starts, so the slide runs from the moved position;
        // with offset 48 the layout first jumps 48 pixels up.
        OrganizationActivity.getContentLayout(activity).offsetTopAndBottom(-offset);
        OrganizationActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
        OrganizationActivity.getContentLayout(activity).startAnimation(slideAnimation);
    }

}
