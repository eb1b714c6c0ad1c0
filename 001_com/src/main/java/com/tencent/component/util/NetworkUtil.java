/*
 * Forwards to the app's NetworkUtil, whose same simple name forces the fully qualified call.
 */
package com.tencent.component.util;

import android.content.Context;

/**
 * The component library's network helper, as the list screens ask it: is a network up.
 */
public class NetworkUtil
{
    public static boolean isNetworkAvailable(Context context)
    {
        return com.tencent.mobileqq.utils.NetworkUtil.isNetworkAvailable(context);
    }
}
