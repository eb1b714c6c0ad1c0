/*
 * Reuses the package-private SearchDismissListener constructor with the discussion list's root
 * layout and title bar, read at construction. The slide-down animation is the one the caller
 * passes in.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.activity.contact.DiscussionListActivity;

/**
 * When the discussion list's search dialog closes, its title bar comes back and the screen slides
 * down, as the troop list's does.
 */
public class SearchDialogDismissListener extends SearchDismissListener
{
    public SearchDialogDismissListener(DiscussionListActivity activity, int titleBarHeight, TranslateAnimation slideDown)
    {
        super(activity.rootLayout, activity.titleBar, slideDown);
    }
}
