/*
 * Calls the troop list's FriendObserver.onUpdate directly with TYPE_TROOP_DATA, true and null,
 * exactly as if a successful troop data update had arrived.
 */
package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.mobileqq.app.FriendListHandler;

/**
 * Runs once a troop list update's result has been shown for a while: the list's observer is told
 * that the troop data is current, which draws the rows again.
 */
public class RefreshResetTask implements Runnable
{
    final TroopListActivity.FriendObserver observer;

    public RefreshResetTask(TroopListActivity.FriendObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        observer.onUpdate(FriendListHandler.TYPE_TROOP_DATA, true, null);
    }
}
