/*
 * Stand-in for URLDrawable of the maker's image library (com.tencent.image), which can't be had:
 * a drawable for a URL that shows its loading drawable until its picture is there. The callers
 * name their picture by a header, KEY_STATIC_DRAWABLE_ID ("KEY_STATIC_DRAWABLE_ID"), a drawable
 * resource of the program, which it shows as soon as the header is added; it fetches nothing.
 */
package com.tencent.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qphone.base.util.BaseApplication;

import java.net.MalformedURLException;
import java.net.URL;

public class URLDrawable extends Drawable
{
    private static final String KEY_STATIC_DRAWABLE_ID = "KEY_STATIC_DRAWABLE_ID";

    private final URL url;
    private Drawable current;

    private URLDrawable(URL url, Drawable loading)
    {
        this.url = url;
        this.current = loading;
    }

    /**
     * @param failed shown when the picture can't be had; the header's resource always can
     * @param useMemoryCache whether a loaded picture is kept: nothing is loaded here
     */
    public static URLDrawable getDrawable(URL url, Drawable loading, Drawable failed, boolean useMemoryCache)
    {
        return new URLDrawable(url, loading);
    }

    /** As above, for the URL's text; a text that is no URL shows the failed drawable. */
    public static URLDrawable getDrawable(String url, Drawable loading, Drawable failed)
    {
        try
        {
            return getDrawable(new URL(url), loading, failed, true);
        } catch (MalformedURLException e)
        {
            return new URLDrawable(null, failed);
        }
    }

    public URL getURL()
    {
        return url;
    }

    public void addHeader(String name, String value)
    {
        if (KEY_STATIC_DRAWABLE_ID.equals(name))
        {
            current = BaseApplication.getContext().getResources().getDrawable(Integer.parseInt(value));
            current.setBounds(getBounds());
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        current.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas)
    {
        current.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha)
    {
        current.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        current.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The drawable of the URL in the text, with nothing to show until its picture is there.
     *
     * @throws MalformedURLException for a text that is no URL
     */
    public static URLDrawable getDrawable(String url) throws MalformedURLException
    {
        return getDrawable(new URL(url), new ColorDrawable(Color.TRANSPARENT), null, true);
    }
}
