/*
 * Callback of ShareToQZone.share, called on the activity's thread with the code post returned.
 */
package com.tencent.extension.util;

/**
 * Hears how a share to QZone went (ShareToQZone.share): 0 when QZone took it.
 */
public interface ShareToQZoneBack
{
    void onShareFinished(int resultCode);
}
