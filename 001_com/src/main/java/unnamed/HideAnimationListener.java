/*
 * Animation listener for the title bar's hide animation. Only the end callback does work: it gets
 * the forward dialog from CrmForwardActivity and shows it, so the search appears only after the
 * slide finishes.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.crm.activity.CrmForwardActivity;

/**
 * Shows the CRM forward picker's search once its title bar has slid away.
 */
public class HideAnimationListener implements Animation.AnimationListener
{
    final CrmForwardActivity activity;

    public HideAnimationListener(CrmForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        CrmForwardActivity.getForwardDialog(activity).show();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
