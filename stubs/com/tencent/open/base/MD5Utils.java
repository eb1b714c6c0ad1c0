/*
 * Stand-in for the maker's open SDK, which can't be had here: its MD5 helper, as the fast-reply
 * store calls it (c: the MD5 of a string's UTF-8 bytes in lower-case hex).
 */
package com.tencent.open.base;

import com.tencent.qphone.base.util.MD5;

public class MD5Utils
{
    public static String c(String text)
    {
        return MD5.toMD5(text);
    }
}
