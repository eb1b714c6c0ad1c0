/*
 * Cancelling the dialog finishes the whole upgrade activity, so backing out of the dialog also
 * leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * The upgrade's dialog was cancelled (the back key): the screen closes.
 */
public class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeActivity activity;

    public UpgradeCancelListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
