/*
 * Keeps all counts in one private preferences file named statistic; each count is updated by
 * reading it, adding to it and committing. Session starts live in a static map in memory, so
 * clearTime must come before reportOnExit for the same uin, and a start is lost if the process
 * dies first. The static count helpers use the context of the single instance.
 */
package com.tencent.mobileqq.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;

/**
 * Counts how long each account uses the program, in the device's "statistic" preferences
 * ("use_time_" + uin, in seconds), the taps on the buttons it is told of ("click_" + name), how
 * the transfers it is told of went ("perf_" + tag + "_ok" or "_fail") and the events of shares
 * from other apps ("ads_" + event + "_" + app id). Nothing is sent anywhere.
 */
public class StatisticCollector
{
    private static final String TAG = "StatisticCollector";
    private static StatisticCollector instance;
    /**
     * Holds the start of each account's session in elapsedRealtime milliseconds; it is shared by
     * all callers and guarded by the class lock.
     */
    private static final HashMap<String, Long> startTimes = new HashMap<String, Long>();

    private final Context context;

    private StatisticCollector(Context context)
    {
        // The application context is kept so that the single instance does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticCollector getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new StatisticCollector(context);
        }
        return instance;
    }

    /**
     * The account's use starts now.
     */
    public static synchronized void clearTime(String uin)
    {
        // elapsedRealtime does not jump when the wall clock is changed; calling again for the same
        // uin restarts the session.
        startTimes.put(uin, SystemClock.elapsedRealtime());
    }

    /**
     * The account's use since clearTime ends now: its length is added to the account's use time.
     */
    public void reportOnExit(String uin)
    {
        Long start;
        synchronized (StatisticCollector.class)
        {
            // The start is removed under the lock, so each session is added only once; a second
            // reportOnExit without a new clearTime does nothing.
            start = startTimes.remove(uin);
        }
        if (start == null)
        {
            return;
        }
        // The seconds are whole and rounded down: a start at 10,000 ms and an end at 75,500 ms add
        // 65 seconds.
        long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
        String key = "use_time_" + uin;
        long total = context.getSharedPreferences("statistic", 0).getLong(key, 0) + seconds;
        // commit writes the value synchronously before returning.
        context.getSharedPreferences("statistic", 0).edit().putLong(key, total).commit();
        QLog.d(TAG, "use time of " + uin + ": " + total + " s");
    }

    /**
     * Counts a tap on the named button (nothing without a name); getInstance must have been called.
     */
    public static void reportButtonClickEvent(QQAppInterface app, String button)
    {
        if (button == null)
        {
            return;
        }
        count("click_" + button, 1);
    }

    /**
     * Counts an event of a share from another app, under the app's id; the two reserved fields
     * are not kept. getInstance must have been called.
     */
    public static void reportToAds(QQAppInterface app, String event, int times, String reserve1, String reserve2, String appId)
    {
        count("ads_" + event + "_" + appId, times);
    }

    private static void count(String key, int times)
    {
        // Mode 0 is Context.MODE_PRIVATE; a count becomes the stored int plus times, with the
        // stored int taken as 0 when the key is new.
        SharedPreferences prefs = instance.context.getSharedPreferences("statistic", 0);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + times).commit();
    }

    /**
     * Counts a transfer of the kind (tag) that succeeded or failed; its time, size and details
     * go to the log.
     */
    public void collectPerformance(String uin, String tag, boolean isSuccess, long duration, long size,
            HashMap<String, String> params)
    {
        // For tag x, a success is counted under perf_x_ok and a failure under perf_x_fail.
        String key = "perf_" + tag + (isSuccess ? "_ok" : "_fail");
        count(key, 1);
        QLog.d(TAG, uin + " " + key + " " + duration + " ms " + size + " bytes " + params);
    }
}
