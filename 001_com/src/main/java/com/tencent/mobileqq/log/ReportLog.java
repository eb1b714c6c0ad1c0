/*
 * Stores the log-upload switch as the boolean log_on in the report_log preferences, written
 * synchronously through commit.
 */
package com.tencent.mobileqq.log;

import android.content.Context;

/**
 * Whether the client's log is to be uploaded for reports, kept in its preferences.
 */
public class ReportLog
{
    private static final String PREFS = "report_log";

    public static void setLogOn(Context context, boolean on)
    {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("log_on", on).commit();
    }
}
