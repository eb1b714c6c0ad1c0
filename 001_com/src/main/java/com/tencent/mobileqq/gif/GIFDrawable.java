/*
 * Decodes an image stream once into a bitmap and serves it as a BitmapDrawable. The small option
 * trades size and colour depth for memory. getFrame returns a new drawable over the same bitmap,
 * whatever the index.
 */
package com.tencent.mobileqq.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF read from a stream, drawn as its first frame (the frame the preview and the emoticon grid
 * show; an animated GIF from a file is com.tencent.mobileqq.drawable.GifDrawable). A small one
 * decodes the frame at half size in fewer bytes a pixel, for a device short of memory.
 */
public class GIFDrawable extends BitmapDrawable
{
    public GIFDrawable(Resources res, InputStream in, boolean small) throws IOException
    {
        super(res, decode(in, small));
    }

    /**
     * @param frameDelay how long a frame shows, in ms: one frame is drawn, so it has no use here
     */
    public GIFDrawable(Resources res, InputStream in, boolean small, int frameDelay) throws IOException
    {
        this(res, in, small);
    }

    private static Bitmap decode(InputStream in, boolean small) throws IOException
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (small)
        {
            // A sample size of 2 keeps every second pixel in each direction, a quarter of the
            // pixels: 200 x 200 decodes to 100 x 100.
            options.inSampleSize = 2;
            // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        // decodeStream returns null for data it cannot decode; turning that into an IOException
        // means the constructor never builds a drawable without a bitmap.
        if (bitmap == null)
        {
            throw new IOException("not a GIF");
        }
        return bitmap;
    }

    /**
     * The frame at the index: the first one, whatever the index.
     */
    public Drawable getFrame(int index)
    {
        // Shares this drawable's bitmap instead of decoding a new one.
        return new BitmapDrawable(null, getBitmap());
    }
}
