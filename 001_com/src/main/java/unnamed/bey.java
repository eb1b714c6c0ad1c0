/*
 * Listens only for the end of the animation; start and repeat do nothing. The layout is requested
 * only when isHeader is true, so an instance built with false ignores the end as well.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the animation that takes the header of a pull-to-refresh view (PullRefreshView) back up:
 * the view is laid out again, with the header hidden above the list.
 */
public class bey implements Animation.AnimationListener
{
    final View view;
    final boolean isHeader;

    public bey(View view, boolean isHeader)
    {
        this.view = view;
        this.isHeader = isHeader;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (isHeader) {
            view.requestLayout();
        }
    }
}
