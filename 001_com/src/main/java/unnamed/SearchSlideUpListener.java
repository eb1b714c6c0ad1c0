package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * Ends the troop list's slide up, which moved the screen up by its title bar: the title bar goes
 * away in its place and the search dialog opens.
 */
public class SearchSlideUpListener implements Animation.AnimationListener
{
    final TroopListActivity activity;

    public SearchSlideUpListener(TroopListActivity activity)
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
        activity.rootLayout.clearAnimation();
        activity.titleBar.setVisibility(View.GONE);
        activity.searchDialog.show();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
