package com.tencent.qphone.base.util;

import android.util.Log;

/**
 * The program's log, on top of android.util.Log. A message is written when its level (1 user,
 * 2 colour, 4 develop) is at most the current one.
 */
public class QLog
{
    public static final int USR = 1;
    public static final int CLR = 2;
    public static final int DEV = 4;

    private static int level = CLR;

    public static void setLogLevel(int newLevel)
    {
        level = newLevel;
    }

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
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, int msgLevel, String msg)
    {
        if (msgLevel <= level)
        {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, int msgLevel, String msg, Throwable tr)
    {
        if (msgLevel <= level)
        {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg)
    {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, int msgLevel, String msg)
    {
        if (msgLevel <= level)
        {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, int msgLevel, String msg, Throwable tr)
    {
        if (msgLevel <= level)
        {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, int msgLevel, String msg)
    {
        if (msgLevel <= level)
        {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, int msgLevel, String msg, Throwable tr)
    {
        if (msgLevel <= level)
        {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, int msgLevel, String msg)
    {
        if (msgLevel <= level)
        {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, int msgLevel, String msg, Throwable tr)
    {
        if (msgLevel <= level)
        {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
