/*
 * Reacts to OrgModel events on the organization screen. Event 1 follows the org pull status:
 * status 1 shows loading, while 2 and 3 hide it, toast a result, reload the shown department from
 * the model and update title and header, with 2 also enabling over-scroll and refreshing online
 * state. Events 2 and 5 update the header or the list only when the model's status code is 8, and
 * then reset the pending counter to zero; events 10 and 11 add one to it. Any other event or
 * status is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.bmqq.org.model.OrgModel;

import org.obroto.asyncmvc.Model;
import org.obroto.asyncmvc.Observer;

public class OrgModelObserver extends Observer {
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgModelObserver(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int evtID, Model model, Object data) {
        // Any model that is not an OrgModel throws ClassCastException here.
        OrgModel orgModel = (OrgModel) model;
        int orgStatus;
        switch (evtID) {
            case 1:
                orgStatus = orgModel.getPullOrgStatus();
                switch (orgStatus) {
                    case 1:
                        OrganizationActivity.showLoadingOf(activity);
                        return;
                    case 2:
                    case 3:
                        OrganizationActivity.hideLoadingOf(activity);
                        if (orgStatus == 2) {
                            Toast.makeText(activity, 2131427400, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, 2131427401, Toast.LENGTH_SHORT).show();
                        }

                        // With no department shown yet, department 1 is loaded; title and header
                        // update only if the model returns it.
                        if (OrganizationActivity.getDepartment(activity) == null) {
                            OrganizationActivity.setDepartment(activity, OrganizationActivity.getModel(activity).getDepartment(1L));
                            if (OrganizationActivity.getDepartment(activity) != null) {
                                OrganizationActivity.updateTitleOf(activity);
                                OrganizationActivity.updateHeaderOf(activity);
                            }
                        } else {
                            // Otherwise the same id is looked up again so the screen holds the
                            // model's current copy of that department.
                            OrganizationActivity.setDepartment(activity, OrganizationActivity.getModel(activity).getDepartment(OrganizationActivity.getDepartment(activity).getId()));
                            OrganizationActivity.updateTitleOf(activity);
                            OrganizationActivity.updateHeaderOf(activity);
                        }

                        // Over-scroll is turned on after status 2 and off after status 3; the
                        // online refresh also runs only for 2.
                        OrganizationActivity.setOverScrollReady(activity, orgStatus == 2);
                        if (orgStatus == 2) {
                            OrganizationActivity.refreshOnlineOf(activity);
                        }
                        return;
                    default:
                        return;
                }

            case 2:
                if (OrganizationActivity.getModel(activity).getOrgStatusCode() != 8) {
                    return;
                }

                OrganizationActivity.updateHeaderOf(activity);
                // Resetting to 0 lets OrgRefreshRunnable keep polling, since it stops rescheduling
                // once this count reaches 5.
                OrganizationActivity.getPendingCount(activity).set(0);
                return;
            case 5:
                if (OrganizationActivity.getModel(activity).getOrgStatusCode() != 8) {
                    return;
                }

                OrganizationActivity.notifyAdapterOf(activity);
                OrganizationActivity.getPendingCount(activity).set(0);
                return;
            case 10:
            case 11:
                // Each 10 or 11 event adds one; five of them with no reset in between reach the
                // limit of 5 that OrgRefreshRunnable checks.
                OrganizationActivity.getPendingCount(activity).addAndGet(1);
                return;
            default:
                return;
        }
    }
}
