/*
 * Maps the component library's logging onto QLog; d does not check isLogcatEnabled itself, so
 * callers test that first.
 */
package com.tencent.component.util;

import com.tencent.qphone.base.util.QLog;

/**
 * The component library's log switch: its logs are written at the app's colour level.
 */
public class QZLog
{
    public static boolean isLogcatEnabled()
    {
        return QLog.isColorLevel();
    }

    public static void d(String tag, String msg)
    {
        QLog.d(tag, msg);
    }
}
