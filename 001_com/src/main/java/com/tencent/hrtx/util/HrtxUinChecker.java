/*
 * Treats an account number as a person's account only when it is greater than
 * AppConstants.SYSTEM_MSG_UIN.
 */
package com.tencent.hrtx.util;

import com.tencent.mobileqq.app.AppConstants;

/**
 * Tells the accounts of people from the program's own system accounts (AppConstants'
 * SYSTEM_MSG_UIN and the message boxes below it), which no organisation holds.
 */
public class HrtxUinChecker {

    public static boolean isHrtxUin(long uin) {
        // The comparison is strict, so SYSTEM_MSG_UIN itself counts as a system account.
        return uin > AppConstants.SYSTEM_MSG_UIN;
    }
}
