/*
 * Answers connectivity questions from the active network that the ConnectivityManager reports, and
 * every check treats a missing manager or a missing active network as no network. getNetworkType
 * first splits a connected link into mobile or not, then sorts mobile subtypes into generations.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Asks the system about the network. getNetworkType answers 0 without a network, 1 on Wi-Fi and
 * 2, 3 or 4 for a 2G, 3G or 4G mobile network.
 */
public class NetworkUtil
{
    private static NetworkInfo activeNetwork(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A context without the service gives null here, which isConnected reads as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(NetworkInfo info)
    {
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context)
    {
        return isConnected(activeNetwork(context));
    }

    public static boolean isNetSupport(Context context)
    {
        return isNetworkAvailable(context);
    }

    /** Whether the network is a mobile one (callers then allow for a slow link and a proxy). */
    public static boolean isMobile(NetworkInfo info)
    {
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        if (!isConnected(info))
        {
            return 0;
        }
        // Any connected link that is not mobile counts as 1, Ethernet as well as Wi-Fi.
        if (!isMobile(info))
        {
            return 1;
        }
        switch (info.getSubtype())
        {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return 4;
        // Only the listed 2G subtypes and LTE are picked out, so UMTS, HSPA and any unknown or
        // newer subtype all count as 3.
        default:
            return 3;
        }
    }
}
