/*
 * A LinkedHashMap in access order whose removeEldestEntry caps its size at maxSize and reports
 * each evicted entry to the cache's trim listener before dropping it.
 */
package unnamed;

import com.syteria.util.cache.LruHardCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The strong layer of an LruHardCache: holds at most maxSize entries and, past that, drops the
 * least recently used one, telling the cache's trim listener first.
 */
public class SizeBoundedHashMap<K, V> extends LinkedHashMap<K, V>
{
    private final LruHardCache<K, V> cache;
    private final int maxSize;

    public SizeBoundedHashMap(LruHardCache<K, V> cache, int maxSize)
    {
        // access order: the eldest entry is the least recently used one
        super(16, 0.75F, true);
        this.cache = cache;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        // This check runs after each insert. With maxSize 2: put A, put B, get A, then put C gives
        // size 3, so B, the least recently used entry, is reported and dropped. With maxSize 0,
        // each new entry is dropped right after insertion.
        if (size() <= this.maxSize)
            return false;
        // trimListener is read at each eviction and may be null. In that case the entry is dropped
        // without being reported.
        if (this.cache.trimListener != null)
            this.cache.trimListener.onEntryTrimmed(eldest);
        return true;
    }
}
