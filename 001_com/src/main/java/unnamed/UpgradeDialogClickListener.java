/*
 * Dialog button handler for upgrades: if a download is running it stops it; otherwise it starts
 * the download from the stored url, passing the size from readDownloadedSize, and finishes the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.activity.UpgradeActivity;

public class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity; //UpgradeActivity.this

    public UpgradeDialogClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (UpgradeActivity.isDownloading(activity)) {
            UpgradeActivity.stopDownload(activity);
        } else {
            activity.upgradeHandler.startDownload(UpgradeActivity.getUrl(activity), UpgradeActivity.readDownloadedSize(activity));
            activity.finish();
        }
    }
}
