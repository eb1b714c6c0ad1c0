/*
 * Base for drawable transforms; process maps null input to null, otherwise returns transform().
 */
package com.welveno.util.widget;

import android.graphics.drawable.Drawable;

public abstract class ImageProcessor
{
    public abstract Drawable transform();

    final Drawable process(Drawable drawable)
    {
        return drawable == null ? null : transform();
    }
}
