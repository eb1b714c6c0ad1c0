/*
 * Answers true only for a read-write mount, so MEDIA_MOUNTED_READ_ONLY and every other state give
 * false.
 */
package com.tencent.mobileqq.util;

import android.os.Environment;

/**
 * The device's storage as the share screen asks for it.
 */
public class SystemUtil
{
    /** Whether the external storage (the SD card) is there to write to. */
    public static boolean isExistSDCard()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
