/*
 * Supplies an animation curve made of two exponential pieces. The curve is scaled when the class
 * loads, so that input 0 maps to 0 and input 1 maps to 1.
 */
package com.tencent.util;

import android.view.animation.Interpolator;

/**
 * Moves as a body through a viscous fluid: it speeds up, then coasts to a stop. The curve is
 * scaled so that it runs from 0 to 1.
 */
public class ViscousFluidInterpolator implements Interpolator
{
    private static final float VISCOUS_FLUID_SCALE = 8.0f;
    /**
     * Computed at class load from viscousFluid(1). SCALE is a compile-time constant, so it is
     * already set here; OFFSET must stay declared after this field.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    /**
     * About zero by construction; it takes up float rounding so that input 1 comes out as 1.
     */
    private static final float VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);

    private static float viscousFluid(float x)
    {
        x *= VISCOUS_FLUID_SCALE;
        // Below 1 the curve is x − (1 − e^−x), which starts flat at 0 and then speeds up.
        if (x < 1.0f)
        {
            x -= (1.0f - (float) Math.exp(-x));
        } else
        {
            // Equals e^−1, the first piece's value at x = 1, so the two pieces meet there. From it
            // the second piece rises towards 1 as e^(1−x) decays.
            float start = 0.36787944117f;
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input)
    {
        float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        // At input 0 the curve is exactly 0 and the offset is left off, so 0 maps to 0.
        return interpolated > 0 ? interpolated + VISCOUS_FLUID_OFFSET : interpolated;
    }
}
