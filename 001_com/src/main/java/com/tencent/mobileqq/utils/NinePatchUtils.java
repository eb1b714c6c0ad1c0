/*
 * Decodes an asset into a bitmap, then checks whether it carries nine-patch stretch data to choose
 * between a stretchable drawable and a plain one.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads skin pictures from the assets: a compiled nine-patch stretches as one, any other picture
 * is drawn as it is. A missing or unreadable asset gives null.
 */
public class NinePatchUtils
{
    public static Drawable decodeDrawableFromAsset(Context context, String path)
    {
        Bitmap bitmap;
        // The stream closes when this block ends; decodeStream has already read the whole picture
        // by then.
        try (InputStream in = context.getAssets().open(path))
        {
            bitmap = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            return null;
        }
        if (bitmap == null)
        {
            return null;
        }
        // The chunk is present only for a compiled nine-patch, and isNinePatchChunk checks it
        // before it is used; the empty Rect gives no padding.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk))
        {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
