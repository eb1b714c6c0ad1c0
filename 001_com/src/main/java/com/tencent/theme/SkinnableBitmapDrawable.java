/*
 * Adds nothing to BitmapDrawable beyond a constructor, so density from res and all drawing follow
 * BitmapDrawable.
 */
package com.tencent.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap of a skin: drawn as a BitmapDrawable (its paint, its gravity in its bounds).
 */
public class SkinnableBitmapDrawable extends BitmapDrawable
{
    public SkinnableBitmapDrawable(Resources res, Bitmap bitmap)
    {
        super(res, bitmap);
    }
}
