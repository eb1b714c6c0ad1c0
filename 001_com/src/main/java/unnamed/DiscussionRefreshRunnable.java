/*
 * Runnable that, when run, makes the given forward selection screen reload its discussion list,
 * and does nothing else.
 */
package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Reads the account's discussions into the forward screen's discussion list.
 */
public class DiscussionRefreshRunnable implements Runnable
{
    final ForwardSelectionActivity activity;

    public DiscussionRefreshRunnable(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshDiscussionList();
    }
}
