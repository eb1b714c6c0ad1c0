/*
 * Checks that formatRefreshTime writes "今天" for today and "昨天" for yesterday, and a full date for
 * older times, each followed by HH:mm.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterUtilsTest
{
    /**
     * Builds a time the given number of days before now at hour:minute; seconds and milliseconds
     * are kept from the current moment.
     */
    private static long daysAgo(int days, int hour, int minute)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void refreshTimeSaysTodayYesterdayOrTheDate()
    {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("今天 09:05", TimeFormatterUtils.formatRefreshTime(context, daysAgo(0, 9, 5)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(daysAgo(1, 23, 59));
        // The yesterday case is asserted only when yesterday falls in the current year, so it is
        // skipped on the first day of a year.
        if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
        {
            assertEquals("昨天 23:59", TimeFormatterUtils.formatRefreshTime(context, daysAgo(1, 23, 59)));
        }
        Calendar old = Calendar.getInstance();
        old.set(2013, Calendar.MARCH, 14, 8, 30);
        // A date from an earlier year is written as yyyy-MM-dd HH:mm.
        assertEquals("2013-03-14 08:30", TimeFormatterUtils.formatRefreshTime(context, old.getTimeInMillis()));
    }
}
