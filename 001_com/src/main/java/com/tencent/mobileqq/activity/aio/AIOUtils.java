/*
 * A single helper that converts dp to pixels with the given resources' display metrics.
 */
package com.tencent.mobileqq.activity.aio;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes of the chat-style views.
 */
public class AIOUtils
{
    /** The pixels of a length in dp on the screen that the resources are for. */
    public static int dp2px(float dp, Resources resources)
    {
        // The cast truncates: 10 dp at density 1.5 gives 15, and 1 dp gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
