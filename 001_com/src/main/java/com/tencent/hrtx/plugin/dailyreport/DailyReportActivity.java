/*
 * Shows the daily reports as a scrolling list of cards. onCreate takes a cursor from the host
 * interface that DailyReportExtensionPoint stored in its init, wraps it in a DailyReportAdapter
 * and posts a ReportListRunnable to the list; onDestroy tears down the WebViews the adapter
 * collected.
 */
package com.tencent.hrtx.plugin.dailyreport;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.stat.StatService;

import unnamed.ReportDownloadCallback;
import unnamed.ReportListRunnable;

public class DailyReportActivity extends IphoneTitleBarActivity {
    public static final String TAG = "DailyReportActivity";
    public DailyReportAdapter adapter;
    public ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);

        listView = (ListView) findViewById(R.id.reportlist);


        setTitle("" + getString(R.string.dailyreport_title));


        // getHostInterface returns a static field that stays null until the extension point's init
        // has run; the key is the number rendered as a decimal string.
        final Cursor cursor = DailyReportExtensionPoint.getHostInterface().query("" + 100000000001L);
        adapter = new DailyReportAdapter(this, cursor, this.app);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        // With no divider and a transparent selector and cache colour hint, each item's own layout
        // draws its background.
        listView.setSelector(new ColorDrawable(0));

        // post queues the runnable on the UI thread, so it runs after onCreate returns.
        listView.post(new ReportListRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // the reports are seen: the recent list's row counts them unread no more
        app.getMessageFacade().markMessagesRead(String.valueOf(ReportDownloadCallback.REPORT_UIN), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with StatService.onResume above, but ended in onStop rather than onPause.
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // getWebViews hands back the adapter's own list, so every view added to it is seen here;
        // null entries are skipped.
        for (final WebView wv : this.adapter.getWebViews()) {
            QLog.d("DailyReportActivity", "destroy webview");
            if (wv != null) {
                // Each WebView is detached from its parent before destroy is called on it.
                if ((ViewGroup) wv.getParent() != null) {
                    ((ViewGroup)wv.getParent()).removeAllViews();
                }
                wv.removeAllViews();
                wv.destroy();
            }
        }

        // Called last, so the WebViews are already destroyed when the superclass teardown runs.
        super.onDestroy();
    }
}
