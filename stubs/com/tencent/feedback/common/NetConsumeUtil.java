/*
 * Stand-in for the maker's crash-report SDK, which can't be had here: the count of the traffic
 * that the SDK's own reports made. The stand-in sends no report, so its counts stay at nought
 * from the time they were first asked for.
 */
package com.tencent.feedback.common;

import android.content.Context;

public class NetConsumeUtil
{
    private static final long START = System.currentTimeMillis();

    /** The SDK's traffic since its count started: times it reported and bytes, by direction and network. */
    public static class NetConsumeBean
    {
        public long startTime;
        public int uploadTimes;
        public long downConsume;
        public long uploadConsume;
        public long wifiConsume;
        public long notWifiConsume;
    }

    public static NetConsumeBean getTotalConsume(Context context)
    {
        NetConsumeBean bean = new NetConsumeBean();
        bean.startTime = START;
        return bean;
    }
}
