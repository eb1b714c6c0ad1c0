/*
 * Both conversions keep the SDK id unchanged: 100 becomes "100" as a key and stays 100 as the
 * share id.
 */
package com.tencent.mobileqq.utils;

/**
 * The ids of an app that shares into the program through its SDK.
 */
public class AppShareIDUtil
{
    /** The key the app's share record is kept and asked for under: its SDK id as text. */
    public static String sdkID2PkgName(long sdkId)
    {
        return String.valueOf(sdkId);
    }

    /** The id a chat's shared message names its app by: the SDK id itself. */
    public static long sdkID2ShareID(long sdkId)
    {
        return sdkId;
    }
}
