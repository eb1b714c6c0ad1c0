/*
 * Makes the same OrganizationActivity.access$200 call PrefChangeListener makes when the download
 * ends; nothing here stops the fetch.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.hrtx.activity.OrganizationActivity;

/**
 * Hides the organisation screen's wait dialog when the user cancels it; the download goes on.
 */
public class ProgressCancelListener2 implements DialogInterface.OnCancelListener {

    final OrganizationActivity activity;

    public ProgressCancelListener2(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OrganizationActivity.access$200(activity);
    }
}
