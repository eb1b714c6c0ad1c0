/*
 * Logs how a daily report download ended under DailyReportExtensionPoint.TAG and does nothing
 * else; the extension point passed in is not kept. On success the list of paths is logged through
 * its toString, for example [a.json].
 */
package unnamed;

import com.tencent.hrtx.dailyreport.download.DownloadFileTask;
import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

/**
 * The daily report plugin's spare download callback: it only notes how a download ended.
 */
public class ReportCompletionCallback implements DownloadFileTask.DownloadFileTaskCallback {

    public ReportCompletionCallback(DailyReportExtensionPoint point) {
    }

    @Override
    public void onSuccess(List<String> downloadedJsonFilePaths) {
        QLog.d(DailyReportExtensionPoint.TAG, "downloaded " + downloadedJsonFilePaths);
    }

    @Override
    public void onFailure() {
        QLog.d(DailyReportExtensionPoint.TAG, "download failed");
    }
}
