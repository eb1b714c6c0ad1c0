/*
 * Callback handed an action's icon bitmap once it has been loaded, keyed by the action.
 */
package com.tencent.mobileqq.richstatus;

import android.graphics.Bitmap;

/**
 * Hears an action's icon made.
 */
public interface IIconListener
{
    void onIconLoaded(String action, Bitmap icon);
}
