/*
 * Dispatches on msg.what on the main looper. Three cases open the dialog through openDialog; 4096
 * and 1024 change the upgrade type first, so the dialog opened differs. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * The upgrade screen's messages on the main thread: 256 shows its dialog; and those of its
 * download (UpgradeHandler), with the percentage done in arg1: 2048 the progress, 4096 the
 * package is downloaded (the install prompt), 1024 the download failed or was cancelled (a retry
 * on the progress dialog).
 */
public class UpgradeMessageHandler extends Handler {
    final UpgradeActivity activity;

    public UpgradeMessageHandler(UpgradeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                UpgradeActivity.openDialog(activity);
                break;
            case 2048:
                // For 2048, arg1 is stored, the bar moves to it, and the percent is shown; for
                // example, arg1 37 gives the resource text followed by [37%].
                UpgradeActivity.setDownloadProgress(activity, msg.arg1);
                UpgradeActivity.getProgressBar(activity).setProgress(msg.arg1);
                UpgradeActivity.getPercentText(activity).setText(activity.getString(2131432608) + "[" + msg.arg1 + "%]");
                break;
            case 4096:
                // In both cases the type is set first, then the dialog is opened again.
                UpgradeActivity.setUpgradeType(activity, UpgradeActivity.UPGRADE_PROGRESS);
                UpgradeActivity.openDialog(activity);
                break;
            case 1024:
                UpgradeActivity.setUpgradeType(activity, UpgradeActivity.TYPE_RETRY);
                UpgradeActivity.openDialog(activity);
                break;
            default:
                break;
        }
    }
}
