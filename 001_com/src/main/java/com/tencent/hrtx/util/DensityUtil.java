package com.tencent.hrtx.util;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels of the screen.
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel, e.g. 45 dp at density 1.5 gives 68 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
