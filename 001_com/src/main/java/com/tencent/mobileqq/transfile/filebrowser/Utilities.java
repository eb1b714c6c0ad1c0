/*
 * Draws any drawable into a new square bitmap whose size comes from the display density, so every
 * list icon ends up the same size.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers of the file browser.
 */
public class Utilities
{
    /** The side of a file icon, in dp. */
    private static final int ICON_SIZE = 48;

    /**
     * The icon drawn at the file lists' icon size.
     */
    public static Drawable createIconThumbnail(Drawable icon, Context context)
    {
        // Rounds dp to pixels: density 1.5 gives 48 * 1.5 + 0.5 = 72.5, which is cut to 72.
        int size = (int) (ICON_SIZE * context.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Changes the given drawable's own bounds so it fills the whole square.
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
