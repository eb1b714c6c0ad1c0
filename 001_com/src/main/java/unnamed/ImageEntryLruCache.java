/*
 * Weighs each cache entry by the size it reports, not by counting entries.
 */
package unnamed;

import com.tencent.component.cache.common.ExtendLruCache;
import com.tencent.component.cache.image.ImageCache;

/**
 * The strong level of an ImageCache of the component stack,
 * holding up to the given number of the images' bytes.
 */
public class ImageEntryLruCache<K> extends ExtendLruCache<K, ImageCache.ImageEntry2<K>>
{
    /**
     * The cache argument is not kept; only maxSize reaches the parent.
     */
    public ImageEntryLruCache(ImageCache<K> cache, int maxSize)
    {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, ImageCache.ImageEntry2<K> entry)
    {
        // Example: with a limit of 4,000,000, two entries of 1,500,000 fit but a third does not.
        return entry.size;
    }
}
