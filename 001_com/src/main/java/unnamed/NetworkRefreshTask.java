/*
 * Runnable that clears the organisation screen's refreshing flag, hides the list's over-scroll
 * header and then calls OrganizationActivity.access$1500; it touches views, so run it on the UI
 * thread.
 */
package unnamed;

import com.tencent.hrtx.activity.OrganizationActivity;

/**
 * Ends a pull-down refresh of the organisation list: takes the header away and redraws the rows.
 */
public class NetworkRefreshTask implements Runnable {

    final OrganizationActivity activity;

    public NetworkRefreshTask(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isRefreshing = false;
        activity.listView.hideOverScrollHeader();
        OrganizationActivity.access$1500(activity);
    }
}
