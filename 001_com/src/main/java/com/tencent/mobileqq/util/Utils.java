/*
 * Reads the Android ID for sign-in and sorts uins by numeric value. Any text that does not parse
 * as a long counts as neither special nor valid.
 */
package com.tencent.mobileqq.util;

import android.content.Context;
import android.provider.Settings;

import unnamed.ReportDownloadCallback;

/**
 * Device details the enterprise sign-in sends, and which accounts are the system's.
 */
public class Utils
{
    /**
     * The device's id, or "" when it has none.
     */
    public static String getDeviceId(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null.
        return id == null ? "" : id;
    }

    /**
     * Whether the uin is one of the sessions that no person stands behind (the system's numbers,
     * 10000 and below, and the daily report plugin's, ReportDownloadCallback.REPORT_UIN).
     */
    public static boolean isSpecialUin(String uin)
    {
        try
        {
            // Negative numbers count too, so "-5" is special. Null or out-of-range text throws
            // NumberFormatException, which gives false.
            return Long.parseLong(uin) <= 10000L || Long.parseLong(uin) == ReportDownloadCallback.REPORT_UIN;
        } catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * Whether the uin is a person's account: a number above the system's (see isSpecialUin).
     */
    public static boolean isValidUin(String uin)
    {
        try
        {
            // "10001" is valid, while "10000" and "abc" are not.
            return Long.parseLong(uin) > 10000L;
        } catch (NumberFormatException e)
        {
            return false;
        }
    }
}
