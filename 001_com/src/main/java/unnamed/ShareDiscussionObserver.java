/*
 * Reloads the share screen's discussion list on every successful discussion update. A failed
 * update leaves the screen showing what it already had, and several successes reload it several
 * times.
 */
package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.app.DiscussionObserver;

/**
 * The account's discussions changed while the share screen is open: its discussion list follows.
 */
public class ShareDiscussionObserver extends DiscussionObserver
{
    private final ShareActivity activity;

    public ShareDiscussionObserver(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess)
    {
        if (isSuccess)
        {
            activity.loadDiscussionList();
        }
    }
}
