/*
 * Reuses SearchSlideDownListener with the discussion list's root layout, which is taken when the
 * listener is constructed.
 */
package unnamed;

import com.tencent.mobileqq.activity.contact.DiscussionListActivity;

/**
 * Ends the discussion list's slide down after its search, as the troop list's does.
 */
public class SearchBarShowAnimationListener extends SearchSlideDownListener
{
    public SearchBarShowAnimationListener(DiscussionListActivity activity, int titleBarHeight)
    {
        super(activity.rootLayout);
    }
}
