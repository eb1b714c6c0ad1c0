/*
 * Wraps refreshTroopList as a Runnable, so the forward screen's troop list can be rebuilt on
 * whatever thread or queue runs it.
 */
package unnamed;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Reads the account's troops into the forward screen's troop list.
 */
public class TroopRefreshRunnable implements Runnable
{
    final ForwardSelectionActivity activity;

    public TroopRefreshRunnable(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshTroopList();
    }
}
