package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.widget.PullRefreshExpandableView;

/**
 * Ends the animation that takes the header of a PullRefreshExpandableView back up: the view is laid out
 * again, with the header hidden above the list.
 */
public class bet implements Animation.AnimationListener
{
    final PullRefreshExpandableView view;
    final boolean isHeader;

    public bet(PullRefreshExpandableView view, boolean isHeader)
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
