package com.tencent.ep.util;

import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * Times as the plugin lists show them.
 */
public class TimeFormatUtil
{
    /**
     * A time in milliseconds as the conversation list shows it: the day (today, yesterday or the
     * date) and the clock.
     */
    public static String getChatListFormatTime(long time)
    {
        return TimeFormatterUtils.formatRefreshTime(BaseApplication.getContext(), time);
    }
}
