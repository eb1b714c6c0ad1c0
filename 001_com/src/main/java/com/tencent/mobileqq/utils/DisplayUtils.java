/*
 * Converts dp to pixels by screen density: 10 dp at density 2.0 gives 20.0 px.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

/** Screen unit conversion. */
public class DisplayUtils
{
    public static float convertDpToPixel(Context context, float dp)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
