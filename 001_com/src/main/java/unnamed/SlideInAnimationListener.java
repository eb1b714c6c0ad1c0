/*
 * Serves two screens, chosen by which constructor built it. Built for the forward screen,
 * organisation stays null, and the end of the slide only clears the root layout's animation
 * through the parent. Built for the organisation screen, the end of the slide instead hides the
 * title bar and shows the search dialog. Both are fetched from the activity at that moment.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Ends the forward screen's slide down after its search, as the troop list's does. On the
 * organisation screen it ends the slide up over the title bar instead: the title bar hides and
 * the search dialog shows (OrgDismissListener brings both back).
 */
public class SlideInAnimationListener extends SearchSlideDownListener
{
    final OrganizationActivity organisation;

    public SlideInAnimationListener(ForwardSelectionActivity activity, int titleHeight)
    {
        super(activity.rootLayout);
        this.organisation = null;
    }

    public SlideInAnimationListener(OrganizationActivity activity)
    {
        super(OrganizationActivity.getContentLayout(activity));
        this.organisation = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (organisation == null)
        {
            super.onAnimationEnd(animation);
            return;
        }
        // INVISIBLE keeps the title bar's space in the layout, unlike the GONE used in
        // SearchSlideUpListener.
        OrganizationActivity.getTitleBar(organisation).setVisibility(View.INVISIBLE);
        OrganizationActivity.getSearchDialog(organisation).show();
    }
}
