/*
 * Compares the refresh time with the current time in the default time zone, choosing a format by
 * year first and then by the difference in day of year.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

import com.tencent.eim.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Says when a list was last refreshed: "今天 09:05" today, "昨天 09:05" the day before,
 * "03-14 09:05" earlier this year and "2013-03-14 09:05" in an earlier year.
 */
public class TimeFormatterUtils
{
    public static String formatRefreshTime(Context context, long time)
    {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = then.getTime();
        // Locale.US keeps the digits ASCII whatever the device language.
        String clock = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR))
        {
            return new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(date) + clock;
        }
        // This is only reached within one year, so the difference counts calendar days: a time on
        // day 72 with now on day 73 gives 1, which is yesterday. A later time in the same year
        // gives a negative count and the month-day form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0)
        {
            return context.getString(R.string.refresh_time_today, clock);
        }
        if (days == 1)
        {
            return context.getString(R.string.refresh_time_yesterday, clock);
        }
        return new SimpleDateFormat("MM-dd ", Locale.US).format(date) + clock;
    }
}
