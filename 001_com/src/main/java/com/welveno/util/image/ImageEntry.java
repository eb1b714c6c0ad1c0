/*
 * Identifies one decode request for an image file by a cache key. The key is built from the path,
 * the file's length and modification time when the file exists, the sample size and the thumbnail
 * flag. Equality and hashing use only that key, so the requested width and height never affect
 * them.
 */
package com.welveno.util.image;

import com.tencent.component.util.AssertUtil;
import com.tencent.component.util.SecurityUtil;

import java.io.File;

public final class ImageEntry
{
    public final String path;
    public final int sampleSize;
    public final boolean thumbnail;
    final String cacheKey;
    int requestWidth = -1;
    int requestHeight = -1;

    ImageEntry(String path, int sampleSize, boolean thumbnail)
    {
        AssertUtil.assertTrue(path != null);
        if (sampleSize <= 0)
            sampleSize = 1;
        this.path = path;
        this.sampleSize = sampleSize;
        this.thumbnail = thumbnail;
        File file = new File(this.path);
        // the key changes whenever the file's size or modification time changes
        String prefix;
        if (file.exists())
            prefix = this.path + "_" + file.length() + "_" + file.lastModified();
        else
            prefix = this.path;
        String key = prefix + "_" + sampleSize;
        // Example: path /sdcard/a.jpg, 2048 bytes, modified at 1000, sample size 2, thumbnail
        // gives /sdcard/a.jpg_2048_1000_2_1, and a missing file gives /sdcard/a.jpg_2_1. The key
        // is fixed at construction.
        this.cacheKey = (key + "_" + (thumbnail ? 1 : 0));
    }

    final void applyOptions(ImageCacheService.Options options)
    {
        this.requestWidth = (options == null ? -1 : options.width);
        this.requestHeight = (options == null ? -1 : options.height);
    }

    public final byte[] getKeyBytes()
    {
        return SecurityUtil.getBytes(this.cacheKey);
    }

    public final boolean equals(Object obj)
    {
        if ((obj == null) || (!(obj instanceof ImageEntry)))
            return false;
        ImageEntry other =  (ImageEntry)obj;
        return equalsStr(this.cacheKey, other.cacheKey);
    }

    public final int hashCode()
    {
        return this.cacheKey.hashCode();
    }

    private static boolean equalsStr(String first, String second)
    {
        return (first == second) || ((first != null) && (first.equals(second)));
    }
}
