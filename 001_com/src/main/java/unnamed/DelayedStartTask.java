/*
 * Runs the home screen's deferred start-up work. A per-account timestamp kept in the mobileQQ
 * preferences limits the report to at most once every 24 hours.
 */
package unnamed;

import android.content.SharedPreferences;

import com.tencent.mobileqq.activity.MainActivity;

/**
 * The home screen's start-up work off the UI thread: once a day the usage counts are reported
 * (to the log) and start again from zero, and the enterprise server is asked for a later client
 * version.
 */
public class DelayedStartTask implements Runnable {

    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY_MILLIS = 86400000L;

    final MainActivity activity;

    public DelayedStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.app == null) {
            return;
        }
        String uin = activity.app.getAccount();
        SharedPreferences preferences = activity.getSharedPreferences("mobileQQ", 0);
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so an account's first run always reports; a run 23 hours
        // after the last report skips it.
        if (now - preferences.getLong("last_report_time_" + uin, 0L) >= DAY_MILLIS) {
            activity.logReportData(uin);
            MainActivity.access$3600(activity);
            // The time is saved only after the report, and commit writes it synchronously, which
            // is acceptable because the task runs off the UI thread.
            preferences.edit().putLong("last_report_time_" + uin, now).commit();
        }
        // Runs on every start, whether or not the daily report was due.
        MainActivity.access$4100(activity);
    }
}
