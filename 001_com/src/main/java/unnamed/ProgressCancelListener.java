/*
 * Each constructor sets exactly one of the two activity fields. onCancel does nothing, and onClick
 * uses only upgradeActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.hrtx.activity.FeedbackActivity;

/**
 * The user gave up waiting for the feedback to be sent: the screen takes input again, while a
 * request already on its way still reports its result. On the upgrade's progress: the download
 * stops and the screen closes.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    final FeedbackActivity activity;
    final UpgradeActivity upgradeActivity;

    public ProgressCancelListener(FeedbackActivity activity) {
        this.activity = activity;
        this.upgradeActivity = null;
    }

    public ProgressCancelListener(UpgradeActivity activity) {
        this.activity = null;
        this.upgradeActivity = activity;
    }

    /**
     * Left empty, so a cancelled dialog leaves any request in flight to report as usual.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // stopDownload is given the activity before finish, while the screen is still open.
        UpgradeActivity.stopDownload(upgradeActivity);
        upgradeActivity.finish();
    }
}
