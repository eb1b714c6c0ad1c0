/*
 * Negative button of the upgrade screen's retry dialog. Instead of resuming anything, it finishes
 * the whole UpgradeActivity, whichever button index was passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * The unfinished download is not taken up again: the screen closes.
 */
public class RetryCancelListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity;

    public RetryCancelListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
