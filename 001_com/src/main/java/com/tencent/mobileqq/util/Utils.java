package com.tencent.mobileqq.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device details the enterprise sign-in sends.
 */
public class Utils
{
    /**
     * The device's id, or "" when it has none.
     */
    public static String getDeviceId(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
