/*
 * Refreshes the online friends screen after a reload by updating the title and resetting the
 * adapter.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;

/**
 * After the online friends were read again: the title tells how many are online and the rows
 * are drawn again.
 */
public class GroupReloadRunnable implements Runnable
{
    final OnlineFriendsActivity.FriendsAdapter adapter;

    public GroupReloadRunnable(OnlineFriendsActivity.FriendsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        // The adapter's context is cast to OnlineFriendsActivity, so the adapter must be built
        // with that screen as its context.
        OnlineFriendsActivity activity = (OnlineFriendsActivity) adapter.context;
        // onlineCount fills the title's format argument, so 5 online friends put 5 into the title.
        activity.titleView.setText(activity.getString(R.string.online_friends_title, activity.onlineCount));
        adapter.resetAdapter();
    }
}
