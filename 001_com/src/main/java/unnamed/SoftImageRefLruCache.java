/*
 * Measures each SoftImageRef by its size field, so maxSize counts in that same unit. For example,
 * entries of size 600 and 500 count as 1100 against the limit. The ImageCache argument is not
 * kept.
 */
package unnamed;

import com.tencent.component.cache.common.ExtendLruCache;
import com.tencent.component.cache.image.ImageCache;

/**
 * The soft level of an ImageCache of the component stack,
 * holding up to the given number of the images' bytes.
 */
public class SoftImageRefLruCache<K> extends ExtendLruCache<K, ImageCache.SoftImageRef<K>>
{
    public SoftImageRefLruCache(ImageCache<K> cache, int maxSize)
    {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, ImageCache.SoftImageRef<K> entry)
    {
        return entry.size;
    }
}
