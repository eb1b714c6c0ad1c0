/*
 * Reports whether external storage is present by asking SystemUtil, so logs know whether they can
 * be written.
 */
package com.syteria.util;

import com.tencent.mobileqq.util.SystemUtil;

/**
 * The SD card as this library's logs ask for it.
 */
public class SDCardUtil
{
    /** Whether the external storage is there to write to. */
    public static boolean isSDCardMounted()
    {
        return SystemUtil.isExistSDCard();
    }
}
