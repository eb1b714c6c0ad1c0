package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * Ends the troop list's slide down after its search, which brought the screen back by its title
 * bar's height: the finished slide is dropped, the screen being in place again.
 */
public class SearchSlideDownListener implements Animation.AnimationListener
{
    final TroopListActivity activity;

    public SearchSlideDownListener(TroopListActivity activity, int titleBarHeight)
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
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
