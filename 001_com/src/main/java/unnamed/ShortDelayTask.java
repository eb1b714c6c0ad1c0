/*
 * When run, reloads the share screen's friend list and then its troop list. Both loads use the
 * activity's own methods, so they read whatever data the activity holds at run time.
 */
package unnamed;

import com.tencent.extension.ShareActivity;

/**
 * A second after the share screen opens: its friend and troop lists are read again, for the data
 * that was still coming while it opened.
 */
public class ShortDelayTask implements Runnable
{
    private final ShareActivity activity;

    public ShortDelayTask(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadFriendList();
        activity.loadTroopList();
    }
}
