package com.tencent.ep.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and the time of day of a moment (milliseconds), as the plugin lists show them.
 */
public class TimeFormatUtil
{
    public static String formatDate(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time)
    {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
