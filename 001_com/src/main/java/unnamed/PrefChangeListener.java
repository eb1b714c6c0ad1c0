/*
 * Registered on a SharedPreferences file, it reacts only to the status key and compares its value
 * with the names of OrgModelHelper.Fetch_status values. Both COMPLETE and FAILED first call
 * OrganizationActivity.access$200, the same call ProgressCancelListener2 makes on cancel. On
 * COMPLETE, the department for uin is queried again. If it is found, the activity's department,
 * title, list and online status are updated in that order.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.tencent.hrtx.activity.OrganizationActivity;
import com.tencent.hrtx.content.Department;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Follows the state of the organisation's download (the account's status preferences): when it
 * completes, the screen shows its department from the new lists; when it fails, it says so.
 */
public class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final OrganizationActivity activity;
    final long uin;

    public PrefChangeListener(OrganizationActivity activity, long uin) {
        this.activity = activity;
        this.uin = uin;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Changes to other keys, or a null key, are ignored.
        if (!"status".equals(key)) {
            return;
        }
        // A missing status reads as null and matches neither name, so nothing happens; any other
        // value is ignored too.
        String status = pref.getString("status", null);
        if (OrgModelHelper.Fetch_status.COMPLETE.getName().equals(status)) {
            OrganizationActivity.access$200(activity);
            Department department = OrgModelHelper.getQueryOrgHelper().queryDepartment(
                    activity.app.getCurrentAccountUin(), String.valueOf(uin), activity.getApplicationContext());
            // A null department leaves the screen showing the old department.
            if (department != null) {
                activity.department = department;
                activity.titleNameView.setText(department.getName());
                activity.refreshAdapter();
                // requestOnlineStatus runs last, after the department field and the adapter were
                // already updated.
                activity.requestOnlineStatus();
            }
        } else if (OrgModelHelper.Fetch_status.FAILED.getName().equals(status)) {
            OrganizationActivity.access$200(activity);
            QQToast.makeText(activity, QQToast.TYPE_FAIL, "组织架构下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
