package unnamed;

import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;

import mqq.observer.AccountObserver;

/**
 * The web ticket came: it is the key the report list is fetched with.
 */
public class ReportFetchCallback extends AccountObserver {

    final DailyReportExtensionPoint point;

    public ReportFetchCallback(DailyReportExtensionPoint point) {
        this.point = point;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb) {
        if (stwxweb != null) {
            point.authKey = stwxweb;
            point.fetchReportList();
        }
    }
}
