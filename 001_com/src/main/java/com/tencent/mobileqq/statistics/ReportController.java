/*
 * Joins all of an event's fields into one pipe-separated log line; no state is kept between calls.
 */
package com.tencent.mobileqq.statistics;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

/**
 * The events of the program's operation reports; they go to the device's log, nothing is sent.
 */
public class ReportController
{
    private static final String TAG = "ReportController";

    /**
     * @param app the runtime of the account the event is of, or null
     * @param opType the event's kind, opName its name; the other fields say more of it
     */
    public static void reportEvent(QQAppInterface app, String mainAction, String toUin, String extra, String opType, String opName,
            int fromType, int result, String r2, String r3, String r4, String r5)
    {
        // Fields appear in parameter order, with a null field printed as the text null. The
        // account uin is added last only when app is given, so lines with and without it differ in
        // field count.
        QLog.d(TAG, 2, mainAction + "|" + toUin + "|" + extra + "|" + opType + "|" + opName + "|" + fromType + "|" + result + "|" + r2
                + "|" + r3 + "|" + r4 + "|" + r5 + (app == null ? "" : "|" + app.getCurrentAccountUin()));
    }
}
