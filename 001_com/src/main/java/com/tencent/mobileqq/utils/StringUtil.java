/*
 * Gathers small static string helpers: null-or-empty and ASCII letter tests, a resource lookup for
 * a troop filter value, and a host cut out of a URL.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

import com.tencent.eim.R;

/**
 * Small string checks used when sorting names by their spelling, and the words for a troop's
 * message setting.
 */
public class StringUtil
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean isAsciiLetter(char c)
    {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isLetter(char c)
    {
        // Only ASCII letters count, so Chinese characters and accented letters give false.
        return isAsciiLetter(c);
    }

    /**
     * The words for a troop message filter: 1 receive and notify, 2 receive and only count,
     * 3 block; any other value gives the first.
     */
    public static String getTroopFilterStr(Context context, int filter)
    {
        int resId = filter == 2 ? R.string.troop_filter_count : filter == 3 ? R.string.troop_filter_block
                : R.string.troop_filter_notify;
        return context.getString(resId);
    }

    /** The host of a URL such as "http://10.0.0.1:8080/x"; a string without a scheme is taken as host first. */
    public static String getIPFromUrl(String url)
    {
        if (url == null)
        {
            return null;
        }
        int start = url.indexOf("://");
        String host = start < 0 ? url : url.substring(start + 3);
        int end = host.length();
        for (char stop : new char[] { ':', '/', '?' })
        {
            int i = host.indexOf(stop);
            if (i >= 0 && i < end)
            {
                end = i;
            }
        }
        return host.substring(0, end);
    }
}
