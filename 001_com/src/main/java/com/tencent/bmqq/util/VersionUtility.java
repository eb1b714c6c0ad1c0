/*
 * Hands the call to the hrtx VersionUtility of the same name, so both packages report the same
 * version string.
 */
package com.tencent.bmqq.util;

import android.content.Context;

/**
 * The installed client's version, which the enterprise web addresses carry.
 */
public class VersionUtility
{
    /**
     * The version name of the installed package, or "" when it can't be read.
     */
    public static String getVersionName(Context context)
    {
        return com.tencent.hrtx.util.VersionUtility.getCurrentVersion(context);
    }
}
