/*
 * Reuses SearchSlideUpListener with the external contacts' root layout, title bar and search
 * dialog, all read when the listener is constructed.
 */
package unnamed;

import com.tencent.hrtx.activity.FriendListActivity;

/**
 * The external contacts' slide up for their search: the title bar goes and the search opens.
 */
public class SearchOpenAnimListener extends SearchSlideUpListener
{
    public SearchOpenAnimListener(FriendListActivity activity)
    {
        super(activity.rootLayout, activity.titleBar, activity.searchDialog);
    }
}
