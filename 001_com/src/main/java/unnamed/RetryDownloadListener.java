/*
 * Positive button of the upgrade screen's retry dialog. It hands off entirely to the static
 * UpgradeActivity.openProgressDialog; the dialog and the button index it receives are not
 * consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

/**
 * Goes on with an unfinished download, from the bytes already downloaded, while the screen shows
 * the progress.
 */
public class RetryDownloadListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity;

    public RetryDownloadListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeActivity.openProgressDialog(activity);
    }
}
