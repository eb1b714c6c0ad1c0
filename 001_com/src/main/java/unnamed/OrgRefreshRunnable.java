/*
 * Self-rescheduling refresh job for the organization screen. While a controller exists and fewer
 * than 5 events are pending, it sends the controller message 4 with the department uid for a
 * department that has members, triggers a sync, and posts itself again. With a null controller it
 * stops without posting again.
 */
package unnamed;

import android.os.Message;

import com.tencent.bmqq.activity.OrganizationActivity;

public class OrgRefreshRunnable implements Runnable {
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgRefreshRunnable(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (OrganizationActivity.getController(activity) != null) {
            if (OrganizationActivity.getPendingCount(activity).get() >= 5) {
                // At 5 or more pending the chain ends: queued copies of this runnable are removed
                // and nothing new is posted.
                OrganizationActivity.getHandler(activity).removeCallbacks(this);
            } else {
                if (OrganizationActivity.getDepartment(activity) != null && OrganizationActivity.getDepartment(activity).getMemberCount() > 0) {
                    Message msg = OrganizationActivity.getController(activity).obtainMessage(4, Long.valueOf(OrganizationActivity.getDepartmentUid(activity)));
                    OrganizationActivity.getController(activity).sendMessage(msg);
                    OrganizationActivity.triggerSync(activity);
                }

                // The next run is 300000 ms (5 minutes) later on a mobile network, otherwise
                // 120000 ms (2 minutes).
                if (OrganizationActivity.isMobileNetworkConnected(activity)) {//auto refresh time
                    OrganizationActivity.getHandler(activity).postDelayed(this, 300000);
                } else {
                    OrganizationActivity.getHandler(activity).postDelayed(this, 120000);
                }
            }
        }
    }
}
