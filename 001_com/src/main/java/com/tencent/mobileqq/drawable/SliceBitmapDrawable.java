/*
 * Cuts a large bitmap into a grid of slice bitmaps when built, then draws that grid scaled into
 * its bounds. needSlice tells whether a bitmap needs this, and setDensityDpi changes the density
 * that the intrinsic size is scaled to.
 */
package com.tencent.mobileqq.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

/**
 * A picture too big to be drawn as one bitmap (a side over SLICE_SIZE), kept and drawn as slices
 * of at most SLICE_SIZE each, copied from the bitmap it is made of, which the caller may then
 * recycle. Its size follows the density it is shown at, as a BitmapDrawable's does.
 */
public class SliceBitmapDrawable extends BitmapDrawable
{
    public static final int SLICE_SIZE = 2048;

    private final Bitmap[][] slices;
    private final int width;
    private final int height;
    private final int bitmapDensity;
    private int densityDpi;

    public SliceBitmapDrawable(Resources res, Bitmap bitmap)
    {
        // The base drawable gets no bitmap; this class keeps the slices and draws them itself with
        // the base paint.
        super(res, (Bitmap) null);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmapDensity = bitmap.getDensity();
        // Without resources, the screen density falls back to the default of 160.
        densityDpi = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        // Ceiling division: a 5000 by 3000 bitmap gives 2 rows and 3 columns.
        int rows = (height + SLICE_SIZE - 1) / SLICE_SIZE;
        int columns = (width + SLICE_SIZE - 1) / SLICE_SIZE;
        slices = new Bitmap[rows][columns];
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {
                int x = column * SLICE_SIZE;
                int y = row * SLICE_SIZE;
                // Edge slices are cut short: in that bitmap the last column is 904 wide and the
                // last row is 952 high.
                slices[row][column] = Bitmap.createBitmap(bitmap, x, y, Math.min(SLICE_SIZE, width - x), Math.min(SLICE_SIZE, height - y));
            }
        }
    }

    /**
     * Whether the bitmap has a side too long to be drawn whole.
     */
    public static boolean needSlice(Bitmap bitmap)
    {
        return bitmap.getWidth() > SLICE_SIZE || bitmap.getHeight() > SLICE_SIZE;
    }

    public void setDensityDpi(int densityDpi)
    {
        this.densityDpi = densityDpi;
        invalidateSelf();
    }

    private int scaled(int size)
    {
        // An unknown density (0 or less) or a matching one keeps the size. Otherwise the size is
        // scaled by screen density over bitmap density with integer division, so a side of 1001 at
        // 160 shown at 240 gives 1501.
        return densityDpi <= 0 || bitmapDensity <= 0 || densityDpi == bitmapDensity ? size : size * densityDpi / bitmapDensity;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return scaled(width);
    }

    @Override
    public int getIntrinsicHeight()
    {
        return scaled(height);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // Slices sit at their bitmap-pixel offsets, and this scale maps the bitmap's full size
        // onto the bounds, so the grid fills them whatever their size.
        canvas.scale((float) bounds.width() / width, (float) bounds.height() / height);
        for (int row = 0; row < slices.length; row++)
        {
            for (int column = 0; column < slices[row].length; column++)
            {
                canvas.drawBitmap(slices[row][column], column * SLICE_SIZE, row * SLICE_SIZE, getPaint());
            }
        }
        // Restoring undoes the translate and scale for whatever draws next.
        canvas.restore();
    }
}
