/*
 * Returns a new ColorMatrixColorFilter for an effect code, each code backed by a fixed 4x5 color
 * matrix; every call builds a fresh filter.
 */
package com.syteria.util;

import android.graphics.ColorMatrixColorFilter;

public class GraphicEffectsUtil {
    public final static int Effect_Press = 0;
    public final static int Effect_Normal = 1;
    public final static int Effect_Disable = 2;
    /**
     * Each row gives one output channel (R, G, B, A) and its fifth column is an offset; here R, G
     * and B each gain 80, so 100 becomes 180, clamped at 255.
     */
    private final static float PRESSED[] = { 1, 0, 0, 0, 80f, 0, 1, 0, 0, 80f, 0, 0, 1, 0, 80f, 0, 0, 0, 1, 0 };
    private final static float NORMAL[] = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
    /**
     * Subtracts 35 from each color channel and 10 from alpha.
     */
    private final static float DISABLE[] = { 1, 0, 0, 0, -35f, 0, 1, 0, 0, -35f, 0, 0, 1, 0, -35f, 0, 0, 0, 1, -10f };
    
    public static ColorMatrixColorFilter getEffects(int type)
    {
        ColorMatrixColorFilter paint;

        switch (type) {
            case Effect_Disable:
                paint = new ColorMatrixColorFilter(DISABLE);
                break;
            case Effect_Press:
                paint = new ColorMatrixColorFilter(PRESSED);
                break;
            case Effect_Normal:
                paint = new ColorMatrixColorFilter(NORMAL);
                break;
            // Unknown codes fall back to the identity matrix.
            default:
                paint = new ColorMatrixColorFilter(NORMAL);
        }

        return paint;
    }

}
