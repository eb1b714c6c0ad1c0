/*
 * Delegates the connectivity check to NetworkUtil, so the screens ask one place whether a network
 * is available.
 */
package com.tencent.extension.util;

import android.content.Context;

import com.tencent.mobileqq.utils.NetworkUtil;

/**
 * The network state as the share and QR screens ask for it.
 */
public class HttpUtil
{
    /** Whether the device is on a network. */
    public static boolean isConnect(Context context)
    {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
