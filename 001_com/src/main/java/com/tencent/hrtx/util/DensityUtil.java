/*
 * Converts dp to pixels with the display's density, rounded to the nearest pixel.
 */
package com.tencent.hrtx.util;

import android.content.Context;

/**
 * Converts sizes given in dp to the screen's pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
