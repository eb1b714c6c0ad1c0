/*
 * Leaves all the work to UpgradeActivity.exitAndDisable, called whatever button index was clicked.
 * The dialog itself is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * "Later" on the upgrade's offer: the screen closes and the upgrade is not offered again while
 * the program runs.
 */
public class UpgradeNegativeListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity;

    public UpgradeNegativeListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeActivity.exitAndDisable(activity);
    }
}
