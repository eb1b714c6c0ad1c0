/*
 * Dialog cancel listener holding an OrganizationActivity; onCancel is empty, so a cancel runs no
 * step beyond closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.OrganizationActivity;

public class OrgCancelListener implements DialogInterface.OnCancelListener {
    final OrganizationActivity activity;//OrganizationActivity.this

    public OrgCancelListener(OrganizationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface di) {}
}
