/*
 * Runnable that calls the search screen's loadFriends whenever a thread runs it; it carries no
 * state beyond the screen it was built for.
 */
package unnamed;

import com.tencent.mobileqq.activity.SearchLocalFriendActivity;

/**
 * Reads the friends to search off the main thread.
 */
public class LoadFriendsTask implements Runnable
{
    final SearchLocalFriendActivity activity;

    public LoadFriendsTask(SearchLocalFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadFriends();
    }
}
