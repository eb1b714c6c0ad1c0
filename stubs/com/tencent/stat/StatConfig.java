/*
 * Stand-in for the maker's analytics SDK, which can't be had here: its settings.
 */
package com.tencent.stat;

public class StatConfig
{
    static boolean debugEnable;
    static boolean autoExceptionCaught = true;
    static String installChannel;
    static StatReportStrategy sendStrategy = StatReportStrategy.APP_LAUNCH;

    public static void setDebugEnable(boolean enable)
    {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught)
    {
        autoExceptionCaught = caught;
    }

    public static void setInstallChannel(String channel)
    {
        installChannel = channel;
    }

    /**
     * This stub only stores the strategy and sends nothing, so, unlike the SDK, the strategy
     * changes nothing.
     */
    public static void setStatSendStrategy(StatReportStrategy strategy)
    {
        sendStrategy = strategy;
    }
}
