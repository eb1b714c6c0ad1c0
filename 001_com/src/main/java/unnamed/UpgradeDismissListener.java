/*
 * Finishes the upgrade activity on any dismissal of the dialog it is attached to, whether it came
 * from a button, a cancel or code.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * The prompt to install the downloaded package went away: the screen closes.
 */
public class UpgradeDismissListener implements DialogInterface.OnDismissListener {
    final UpgradeActivity activity;

    public UpgradeDismissListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
