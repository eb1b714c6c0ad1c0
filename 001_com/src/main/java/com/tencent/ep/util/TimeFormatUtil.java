/*
 * Turns millisecond timestamps into display text. The chat-list form is delegated to the app's
 * refresh-time formatter, using the application context. The date and clock forms build a new
 * SimpleDateFormat on every call, so no formatter is shared between threads.
 */
package com.tencent.ep.util;

import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qphone.base.util.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the plugin lists show them.
 */
public class TimeFormatUtil
{
    /**
     * A time in milliseconds as the conversation list shows it: the day (today, yesterday or the
     * date) and the clock.
     */
    public static String getChatListFormatTime(long time)
    {
        return TimeFormatterUtils.formatRefreshTime(BaseApplication.getContext(), time);
    }

    /** The date of a moment (milliseconds). */
    public static String formatDate(long time)
    {
        // Locale.CHINA fixes the digits and separators whatever the device locale is, while the
        // time zone stays the device's default.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** The time of day of a moment (milliseconds). */
    public static String formatTime(long time)
    {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
