/*
 * Refreshes the organisation screen through the activity's accessor access$1500 when its
 * large-organisation status query succeeds.
 */
package unnamed;

import com.tencent.hrtx.activity.OrganizationActivity;
import com.tencent.mobileqq.app.HrtxBusinessObserver;

/**
 * Redraws the organisation list when the online states of a large organisation came.
 */
public class BusinessObserverAdapter extends HrtxBusinessObserver {

    final OrganizationActivity activity;

    public BusinessObserverAdapter(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onQueryLargeCapacityStatus(boolean isSuccess) {
        // A failed query leaves the list as it was.
        if (isSuccess) {
            OrganizationActivity.access$1500(activity);
        }
    }
}
