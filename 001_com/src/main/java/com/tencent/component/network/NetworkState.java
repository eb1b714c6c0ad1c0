/*
 * Gives the transfers one shared object to ask whether the device is on Wi-Fi. Each call asks
 * NetworkUtil again with the application context, and nothing is cached.
 */
package com.tencent.component.network;

import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * The device's network as the transfers ask about it.
 */
public class NetworkState
{
    private static final NetworkState INSTANCE = new NetworkState();

    public static NetworkState getInstance()
    {
        return INSTANCE;
    }

    /**
     * Whether the device is on Wi-Fi (NetworkUtil's type 1).
     */
    public boolean isWifi()
    {
        return NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1;
    }
}
