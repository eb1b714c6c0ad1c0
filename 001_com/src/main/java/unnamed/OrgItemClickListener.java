/*
 * Click handler for department rows: it reads the Department from the view tag, logs a custom
 * event that differs for id 1 and for other ids, then opens that department, dismisses the popup
 * and finishes this activity.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.store.Department;

public class OrgItemClickListener implements View.OnClickListener {
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgItemClickListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Department dept = (Department) v.getTag();
        if (dept.getId() == 1L) {
            MtaReportUtil.trackCustomEvent(activity.app, "ActOrgBackRoot");
        } else {
            MtaReportUtil.trackCustomEvent(activity.app, "ActOrgJump");
        }

        if (dept != null) {
            // The current screen is finished right after openDepartment is called, so the
            // department shown next replaces it rather than stacking on it.
            activity.openDepartment(activity, dept.getId(), false);
            activity.dismissPopup();
            activity.finish();
        }
    }
}
