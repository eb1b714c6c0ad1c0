/*
 * Every d, i, w and e overload funnels into write with a platform priority and a message level.
 * Forms without a level use USR, which is 1. With level fixed at CLR, messages at USR or CLR are
 * written and DEV ones dropped. isColorLevel is therefore always true and isDevelopLevel always
 * false.
 */
package com.tencent.qphone.base.util;

import android.util.Log;

/**
 * The program's log, on top of android.util.Log. A message is written when its level (1 user,
 * 2 colour, 4 develop) is at most the current one.
 */
public class QLog
{
    private static final int USR = 1;
    private static final int CLR = 2;
    private static final int DEV = 4;

    /**
     * Final and private, so the threshold never changes; the two is-level methods let a caller
     * test it before building a costly message.
     */
    private static final int level = CLR;

    public static boolean isColorLevel()
    {
        return level >= CLR;
    }

    public static boolean isDevelopLevel()
    {
        return level >= DEV;
    }

    public static void d(String tag, String msg)
    {
        write(Log.DEBUG, tag, USR, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        write(Log.DEBUG, tag, USR, msg, tr);
    }

    public static void d(String tag, int msgLevel, String msg)
    {
        write(Log.DEBUG, tag, msgLevel, msg, null);
    }

    public static void d(String tag, int msgLevel, String msg, Throwable tr)
    {
        write(Log.DEBUG, tag, msgLevel, msg, tr);
    }

    public static void i(String tag, String msg)
    {
        write(Log.INFO, tag, USR, msg, null);
    }

    public static void i(String tag, int msgLevel, String msg)
    {
        write(Log.INFO, tag, msgLevel, msg, null);
    }

    public static void i(String tag, int msgLevel, String msg, Throwable tr)
    {
        write(Log.INFO, tag, msgLevel, msg, tr);
    }

    public static void w(String tag, String msg)
    {
        write(Log.WARN, tag, USR, msg, null);
    }

    public static void w(String tag, int msgLevel, String msg)
    {
        write(Log.WARN, tag, msgLevel, msg, null);
    }

    public static void w(String tag, int msgLevel, String msg, Throwable tr)
    {
        write(Log.WARN, tag, msgLevel, msg, tr);
    }

    public static void e(String tag, String msg)
    {
        write(Log.ERROR, tag, USR, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        write(Log.ERROR, tag, USR, msg, tr);
    }

    public static void e(String tag, int msgLevel, String msg)
    {
        write(Log.ERROR, tag, msgLevel, msg, null);
    }

    public static void e(String tag, int msgLevel, String msg, Throwable tr)
    {
        write(Log.ERROR, tag, msgLevel, msg, tr);
    }

    private static void write(int priority, String tag, int msgLevel, String msg, Throwable tr)
    {
        // A level of 0 or below passes as well.
        if (msgLevel <= level)
        {
            // A throwable is appended as its stack trace on a new line; a null msg is written as
            // the text null in both branches.
            Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr));
        }
    }
}
