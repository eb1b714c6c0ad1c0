/*
 * Switches the flipper only when the slide ends. pageView picks the target, and
 * PageOutAnimationListener overrides it to map the page numbers to other views.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Once the member picker's next page has slid in, the flipper shows it: page 1 is the troop
 * list, pages 2 (a troop's members) and 3 (the colleagues) the member list.
 */
public class PageInAnimationListener implements Animation.AnimationListener
{
    final SelectMemberActivity activity;
    final int page;

    public PageInAnimationListener(SelectMemberActivity activity, int page)
    {
        this.activity = activity;
        this.page = page;
    }

    /** The view of the page. */
    View pageView()
    {
        // Any page but 1 gives the member panel.
        return page == 1 ? activity.troopList : activity.troopMemberPanel;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        int child = activity.viewFlipper.indexOfChild(pageView());
        // indexOfChild returns -1 when the view is not a child of the flipper, and the shown child
        // then stays as it was.
        if (child >= 0)
        {
            activity.viewFlipper.setDisplayedChild(child);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
