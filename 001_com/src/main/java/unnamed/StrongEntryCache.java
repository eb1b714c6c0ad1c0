/*
 * An LRU cache of ImageCache strong entries whose limit counts each entry by its own size field
 * rather than by the number of entries.
 */
package unnamed;

import com.tencent.component.cache.common.ExtendLruCache;
import com.welveno.util.image.ImageCache;

/**
 * The strong level of an ImageCache of the data line's pictures,
 * holding up to the given number of the images' bytes.
 */
public class StrongEntryCache<K> extends ExtendLruCache<K, ImageCache.StrongEntry<K>>
{
    public StrongEntryCache(ImageCache<K> cache, int maxSize)
    {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, ImageCache.StrongEntry<K> entry)
    {
        // Each entry weighs its size field, so maxSize is a total of sizes: two entries of 40000
        // and 60000 fill a limit of 100000.
        return entry.size;
    }
}
