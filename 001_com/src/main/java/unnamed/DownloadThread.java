/*
 * Thread named UpgradeDownload that reads the app, download URL, APK file name and connectivity
 * service from the upgrade handler through its static getters and passes them to the handler's
 * downloadFile.
 */
package unnamed;

import android.net.ConnectivityManager;

import com.tencent.bmqq.module.upgrade.UpgradeHandler;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.AppConstants;

import java.io.File;

/**
 * Downloads the upgrade's package on its own thread into the download folder, from the back end's
 * web server (AppSetting.localUrl), over the network the device is on.
 */
public class DownloadThread extends Thread {
    final UpgradeHandler handler;

    public DownloadThread(UpgradeHandler handler) {
        super("UpgradeDownload");
        this.handler = handler;
    }

    @Override
    public void run() {
        ConnectivityManager connectivity = UpgradeHandler.getConnectivityManager(handler);
        // Without a connectivity service the network info passed is null instead of failing here;
        // the target file is the handler's APK name inside APK_DOWNLOAD_DIR.
        handler.downloadFile(UpgradeHandler.getApp(handler), AppSetting.localUrl(UpgradeHandler.getDownloadUrl(handler)),
                new File(AppConstants.APK_DOWNLOAD_DIR, UpgradeHandler.getApkFileName(handler)),
                connectivity == null ? null : connectivity.getActiveNetworkInfo());
    }
}
