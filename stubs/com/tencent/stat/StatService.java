/*
 * Stand-in for the maker's analytics SDK, which can't be had here: the events the app reports, with
 * their properties, go to the device's log; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService
{
    private static void record(String event)
    {
        Log.println(StatConfig.debugEnable ? Log.DEBUG : Log.VERBOSE, "StatService", event);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args)
    {
        record(eventId);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties)
    {
        record(eventId + " " + properties);
    }

    public static void onResume(Context context)
    {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context)
    {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void reportQQ(Context context, String uin)
    {
        record("qq " + uin);
    }

    public static void reportException(Context context, Throwable throwable)
    {
        record("exception " + throwable);
    }
}
