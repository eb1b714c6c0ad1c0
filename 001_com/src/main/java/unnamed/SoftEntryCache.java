/*
 * Measures each SoftEntry by its size field, so maxSize counts in that same unit. For example,
 * entries of size 600 and 500 count as 1100 against the limit. The ImageCache argument is not
 * kept.
 */
package unnamed;

import com.tencent.component.cache.common.ExtendLruCache;
import com.welveno.util.image.ImageCache;

/**
 * The soft level of an ImageCache of the data line's pictures,
 * holding up to the given number of the images' bytes.
 */
public class SoftEntryCache<K> extends ExtendLruCache<K, ImageCache.SoftEntry<K>>
{
    public SoftEntryCache(ImageCache<K> cache, int maxSize)
    {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, ImageCache.SoftEntry<K> entry)
    {
        return entry.size;
    }
}
