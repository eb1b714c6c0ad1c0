/*
 * Binds one report's url to its row when the row is built, so a click needs no position lookup;
 * the url goes unchanged to DailyReportAdapter.updateWeb.
 */
package unnamed;

import android.view.View;

import com.tencent.hrtx.plugin.dailyreport.DailyReportAdapter;

/**
 * A tap on a report asks for the account's web ticket, with which its page is opened.
 */
public class ReportItemClickListener implements View.OnClickListener
{
    private final DailyReportAdapter adapter;
    private final String url;

    public ReportItemClickListener(DailyReportAdapter adapter, String url)
    {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        adapter.updateWeb(url);
    }
}
