/*
 * Builds the file from AppConstants.APK_DOWNLOAD_DIR and the config's apkFileName, then opens it
 * with ACTION_VIEW and the Android package archive MIME type.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.mobileqq.app.AppConstants;

import java.io.File;

/**
 * The package is downloaded: it is handed to the system's installer.
 */
public class ProgressConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeActivity activity;

    public ProgressConfirmListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File apk = new File(AppConstants.APK_DOWNLOAD_DIR, UpgradeActivity.getConfig(activity).apkFileName);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task. Nothing here checks that
        // the file exists.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }
}
