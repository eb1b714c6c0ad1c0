package com.tencent.bmqq.util;

import android.content.Context;
import android.content.pm.PackageManager;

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
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
