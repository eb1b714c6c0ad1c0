/*
 * Clears the root layout's animation when the slide ends, so the view stops holding the
 * animation's last transform and is drawn where its layout puts it. The public constructor takes
 * the troop list screen. The package constructor takes any root view, and subclasses use that one.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.contact.TroopListActivity;

/**
 * Ends the troop list's slide down after its search, which brought the screen back by its title
 * bar's height: the finished slide is dropped, the screen being in place again.
 */
public class SearchSlideDownListener implements Animation.AnimationListener
{
    final View rootLayout;

    /**
     * titleBarHeight is accepted but never read. Only the activity's rootLayout is kept, and it is
     * read once, here.
     */
    public SearchSlideDownListener(TroopListActivity activity, int titleBarHeight)
    {
        this(activity.rootLayout);
    }

    SearchSlideDownListener(View rootLayout)
    {
        this.rootLayout = rootLayout;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        rootLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
