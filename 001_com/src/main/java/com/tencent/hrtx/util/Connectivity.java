/*
 * Reports whether the active network is Wi-Fi or mobile, and names the carrier from an IMSI's
 * leading digits.
 */
package com.tencent.hrtx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the device is on, for the device details a feedback carries.
 */
public class Connectivity {

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts: with several networks up, only the type Android reports
        // as active is true. No service or no active network gives false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isConnectedWifi(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * The carrier that issued the SIM, told by the network code at the start of its IMSI (460 is
     * China): "未知" for another or no IMSI.
     */
    public static String getProvidersName(String imsi) {
        if (imsi == null) {
            return "未知";
        }
        // Each prefix is the country code followed by a two-digit network code. Three network
        // codes map to the same carrier, so a new code needs its own startsWith here. Example:
        // "460011234" matches 46001.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "中国移动";
        }
        if (imsi.startsWith("46001")) {
            return "中国联通";
        }
        if (imsi.startsWith("46003")) {
            return "中国电信";
        }
        return "未知";
    }
}
