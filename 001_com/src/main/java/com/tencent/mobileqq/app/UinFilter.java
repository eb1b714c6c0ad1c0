/*
 * isFiltered is true only for an exact match of one of four constant uins. Because equals is
 * called on the constants, any other string, or null, gives false.
 */
package com.tencent.mobileqq.app;

import com.tencent.bmqq.util.BmqqConstants;

/**
 * The accounts that are no one's profile: the enterprise plugins' accounts (the daily report, the
 * broadcast, the troop notices, the mail notices), whose pages show their messages instead.
 */
public class UinFilter
{
    public boolean isFiltered(String uin)
    {
        return BmqqConstants.BMQQ_REPORT_UIN.equals(uin) || BmqqConstants.BMQQ_BROADCAST_UIN.equals(uin)
                || BmqqConstants.BMQQ_TROOP_NOTIFY_UIN.equals(uin) || BmqqConstants.BMQQ_EXMAIL_UIN.equals(uin);
    }
}
