/*
 * Reuses SearchDismissListener's package-private constructor with the external contacts' root
 * layout and title bar, read at construction, and with the caller's animation.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

import com.tencent.hrtx.activity.FriendListActivity;

/**
 * The external contacts' search closed: the title bar comes back and the screen slides down.
 */
public class SearchDismissListener3 extends SearchDismissListener
{
    public SearchDismissListener3(FriendListActivity activity, int titleBarHeight, TranslateAnimation hideAnim)
    {
        super(activity.rootLayout, activity.titleBar, hideAnim);
    }
}
