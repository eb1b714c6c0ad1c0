/*
 * Implements two download task callback interfaces in one class, and each constructor fills only
 * one of point and plugin. The newer task's onTasksCompleted hands its results to
 * BmqqReportPlugin.handleReportList. The older task's onSuccess parses the first downloaded file
 * as a JSON array and posts each report as a message through the host interface. It then stores
 * today's date and the last summary in the account's preferences. Errors from either task are only
 * logged.
 */
package unnamed;

import android.content.Context;

import com.tencent.bmqq.plugin.dailyreport.BmqqReportPlugin;
import com.tencent.hrtx.dailyreport.download.DownloadFileTask;
import com.tencent.hrtx.dailyreport.download.JsonParser;
import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;
import com.tencent.hrtx.pluginframework.IHostInterface;
import com.tencent.qphone.base.util.QLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's report list came: a JSON array of reports (title, summary, content, url, date, time).
 * Each reaches the account as a message from the report sender, its fields joined by SEPARATOR
 * as DailyReportAdapter reads them; the last summary and today's date are kept, so that the
 * plugin shows the summary and fetches no more today. For the newer generation's report plugin
 * (BmqqReportPlugin) the list file goes to the plugin, which fetches each report.
 */
public class ReportDownloadCallback implements DownloadFileTask.DownloadFileTaskCallback,
        com.tencent.bmqq.dailyreport.download.DownloadFileTask.DownloadFileTaskCallback {

    /** The sender of the reports. */
    public static final long REPORT_UIN = 100000000001L;

    final DailyReportExtensionPoint point;
    final BmqqReportPlugin plugin;

    public ReportDownloadCallback(DailyReportExtensionPoint point) {
        this.point = point;
        this.plugin = null;
    }

    public ReportDownloadCallback(BmqqReportPlugin plugin) {
        this.point = null;
        this.plugin = plugin;
    }

    @Override
    public void onTasksCompleted(List<String> result) {
        BmqqReportPlugin.handleReportList(plugin, result);
    }

    @Override
    public void onError(Exception e) {
        QLog.d(BmqqReportPlugin.getTag(), 1, "fetching the report list failed: " + e);
    }

    @Override
    public void onSuccess(List<String> downloadedJsonFilePaths) {
        // Only the first path is read. A null or empty list, a null first path or a null parse
        // result all end at the log line below, with nothing posted or stored.
        JSONArray reports = downloadedJsonFilePaths == null || downloadedJsonFilePaths.isEmpty()
                || downloadedJsonFilePaths.get(0) == null ? null : JsonParser.parse(downloadedJsonFilePaths.get(0));
        if (reports == null) {
            QLog.d(DailyReportExtensionPoint.TAG, "no report list");
            return;
        }
        IHostInterface host = DailyReportExtensionPoint.getHostInterface();
        String summary = null;
        // Entries that are not JSON objects are skipped. optString returns an empty string for a
        // missing field, and optLong returns 0 for a missing time.
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            if (report == null) {
                continue;
            }
            // summary is overwritten on every object, so after the loop it holds the last object's
            // summary; for reports A then B it is B's.
            summary = report.optString("summary");
            String sep = DailyReportExtensionPoint.SEPARATOR;
            // Five fields are joined by SEPARATOR in the order title, summary, content, url, date.
            // The last argument is the array's full length, not the number of objects actually
            // posted.
            host.notifyMessage(REPORT_UIN, report.optString("title") + sep + summary + sep + report.optString("content")
                    + sep + report.optString("url") + sep + report.optString("date"), report.optLong("time"), reports.length());
        }
        // The date string is yyyy-MM-dd from the device clock. It is written even when no entry
        // was an object.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The preferences file is named by the host's account name, so each account keeps its own
        // date and summary. If no entry was an object, summary is still null and the plugin's
        // title is stored instead.
        point.context.getSharedPreferences(host.getAccountName(), Context.MODE_PRIVATE).edit()
                .putString("last_report_fetch_date", today)
                .putString("last_report_summary", summary == null ? point.getTitle() : summary).commit();
    }

    @Override
    public void onFailure() {
        QLog.d(DailyReportExtensionPoint.TAG, "fetching the report list failed");
    }
}
