/*
 * Counts entries rather than bytes, because LruCache's default size for an entry is 1; clear
 * empties it through evictAll.
 */
package com.tencent.mobileqq.util;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * Drawables by key, the least used one dropped past the given count.
 */
public class ImageCache extends LruCache<String, Drawable>
{
    public ImageCache(int maxCount)
    {
        super(maxCount);
    }

    public void clear()
    {
        evictAll();
    }
}
