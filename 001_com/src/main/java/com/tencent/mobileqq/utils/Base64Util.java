/*
 * Hands the bytes and flags straight to android.util.Base64 and returns its encoded text.
 */
package com.tencent.mobileqq.utils;

import android.util.Base64;

/** Base64 text of bytes, with the flags of android.util.Base64 (2 leaves out line breaks). */
public class Base64Util
{
    public static String encodeToString(byte[] input, int flags)
    {
        return Base64.encodeToString(input, flags);
    }
}
