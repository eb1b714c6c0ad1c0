/*
 * Selects the last row at index getCount() - 1, so index 4 for five reports; it needs the
 * adapter's current count at the moment it runs.
 */
package unnamed;

import com.tencent.hrtx.plugin.dailyreport.DailyReportActivity;

/**
 * Once the report list is laid out it shows its end, the newest report.
 */
public class ReportListRunnable implements Runnable
{
    private final DailyReportActivity activity;

    public ReportListRunnable(DailyReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }
}
