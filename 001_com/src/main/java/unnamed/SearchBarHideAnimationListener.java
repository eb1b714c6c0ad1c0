/*
 * Reuses SearchSlideUpListener with the discussion list's root layout, title bar and search
 * dialog. All three are read once, when the listener is built, so the dialog must exist by then.
 */
package unnamed;

import com.tencent.mobileqq.activity.contact.DiscussionListActivity;

/**
 * Ends the discussion list's slide up before its search, as the troop list's does: the title bar
 * goes away in its place and the search dialog opens.
 */
public class SearchBarHideAnimationListener extends SearchSlideUpListener
{
    public SearchBarHideAnimationListener(DiscussionListActivity activity)
    {
        super(activity.rootLayout, activity.titleBar, activity.searchDialog);
    }
}
