/*
 * Answers one question about the device's Android release by comparing its SDK level with
 * Honeycomb's.
 */
package com.tencent.util;

import android.os.Build;

/**
 * Which Android version the device runs.
 */
public class VersionUtils
{
    /** Android 3.0 (Honeycomb) or later. */
    public static boolean isHoneycomb()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
