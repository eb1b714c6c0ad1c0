/*
 * Reports whether the device is interactive according to PowerManager, and answers false when the
 * power service is unavailable.
 */
package com.tencent.mobileqq.util;

import android.content.Context;
import android.os.PowerManager;

public class ReflectionUtil
{
    public static boolean isScreenOn(Context context)
    {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
