/*
 * Receives the web ticket and routes it by which constructor was used. For the older extension
 * point, the ticket becomes authKey and the report list fetch starts. For BmqqReportPlugin, it is
 * set as the base URL before fetchReport runs.
 */
package unnamed;

import com.tencent.bmqq.plugin.dailyreport.BmqqReportPlugin;
import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;

import mqq.observer.AccountObserver;

/**
 * The web ticket came: it is the key the report list is fetched with.
 */
public class ReportFetchCallback extends AccountObserver {

    final DailyReportExtensionPoint point;
    final BmqqReportPlugin plugin;

    public ReportFetchCallback(DailyReportExtensionPoint point) {
        this.point = point;
        this.plugin = null;
    }

    /** For the newer generation's plugin, the ticket is the base of its report addresses. */
    public ReportFetchCallback(BmqqReportPlugin plugin) {
        this.point = null;
        this.plugin = plugin;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb) {
        // The plugin branch passes the ticket on as it is. The extension point branch stops on a
        // null ticket, so no list fetch starts there.
        if (plugin != null) {
            BmqqReportPlugin.setBaseUrl(plugin, stwxweb);
            plugin.fetchReport();
        } else if (stwxweb != null) {
            // authKey is assigned before fetchReportList runs so that the fetch uses the new
            // ticket.
            point.authKey = stwxweb;
            point.fetchReportList();
        }
    }
}
