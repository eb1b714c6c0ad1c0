/*
 * Checks how NetworkUtil reads the active connection. A shadow NetworkInfo is placed into
 * Robolectric's ConnectivityManager before each call. The type codes seen are 0 for none, 1 for
 * wifi, and 2, 3 and 4 for mobile EDGE, UMTS and LTE.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private void activeNetwork(NetworkInfo info)
    {
        // Replaces the network that the app's ConnectivityManager reports as active; null means
        // there is no active network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static NetworkInfo connected(int type, int subType)
    {
        // Both states are CONNECTED and availability is true, so only the type and subtype vary
        // between calls.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void theNetworkTypeTellsWifiFromMobileGenerations()
    {
        activeNetwork(connected(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(1, NetworkUtil.getNetworkType(context));
        assertTrue(NetworkUtil.isNetSupport(context));

        activeNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(2, NetworkUtil.getNetworkType(context));
        activeNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(3, NetworkUtil.getNetworkType(context));
        activeNetwork(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(4, NetworkUtil.getNetworkType(context));

        // With no active network the type is 0 and isNetworkAvailable is false.
        activeNetwork(null);
        assertEquals(0, NetworkUtil.getNetworkType(context));
        assertFalse(NetworkUtil.isNetworkAvailable(context));
    }
}
