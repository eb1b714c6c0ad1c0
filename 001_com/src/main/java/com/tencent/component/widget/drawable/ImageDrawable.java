/*
 * Wraps a bitmap as a BitmapDrawable without passing any Resources; the flags argument is neither
 * stored nor used.
 */
package com.tencent.component.widget.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A decoded image drawn at its own size.
 */
public class ImageDrawable extends BitmapDrawable
{
    /**
     * @param flags how the image was decoded; the bitmap is drawn as it is whatever they say
     */
    public ImageDrawable(Bitmap bitmap, byte flags)
    {
        super((Resources) null, bitmap);
    }
}
