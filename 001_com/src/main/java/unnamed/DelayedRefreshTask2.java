/*
 * Refreshes the home screen's message badge and upgrade badge.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/**
 * Shows the unread count and the upgrade state on the home screen's tabs afresh.
 */
public class DelayedRefreshTask2 implements Runnable {

    final MainActivity activity;

    public DelayedRefreshTask2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while app is null, so a run before the app is set changes nothing.
        if (activity.app != null) {
            activity.updateMessageBadge();
            activity.refreshUpgradeBadge();
        }
    }
}
