/*
 * A Runnable that only calls the member picker's loadFriendList, so the load can be posted to run
 * later instead of running inline.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Fills the member picker's friend groups, once its screen is up.
 */
public class DelayedRefreshTask implements Runnable
{
    final SelectMemberActivity activity;

    public DelayedRefreshTask(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadFriendList();
    }
}
