/*
 * Wraps a non-null Bitmap as an Image, reporting its memory size and recycling it at most once.
 */
package com.welveno.util.image.image;

import android.graphics.Bitmap;

import com.tencent.component.util.AssertUtil;

public class BitmapImage extends Image
{
    private final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap)
    {
        AssertUtil.assertTrue(bitmap != null);
        this.bitmap = bitmap;
    }

    public final int getSize()
    {
        // Row bytes times height. For example, a 100×50 ARGB_8888 bitmap has 400-byte rows, giving
        // 20000; a recycled bitmap counts as 0.
        return this.bitmap.isRecycled() ? 0 : this.bitmap.getRowBytes()
                * this.bitmap.getHeight();
    }

    public final void recycle()
    {
        if (!this.bitmap.isRecycled())
            this.bitmap.recycle();
    }

    public final boolean isRecycled()
    {
        return this.bitmap.isRecycled();
    }

    public final Bitmap getBitmap()
    {
        return this.bitmap;
    }
}
