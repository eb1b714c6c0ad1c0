/*
 * Reuses SearchSlideDownListener with the external contacts' root layout, which is read when the
 * listener is constructed.
 */
package unnamed;

import com.tencent.hrtx.activity.FriendListActivity;

/**
 * The external contacts' slide down after their search: the screen is in place again.
 */
public class SearchCloseAnimListener extends SearchSlideDownListener
{
    public SearchCloseAnimListener(FriendListActivity activity, int titleBarHeight)
    {
        super(activity.rootLayout);
    }
}
