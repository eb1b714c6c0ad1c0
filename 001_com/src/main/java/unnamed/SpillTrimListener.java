/*
 * A trim listener that writes each entry evicted from a CustomizedCache's memory layer into that
 * cache's internalStoreCache, under the same key. Strong entries are stored as they are. Soft
 * entries are unwrapped first.
 */
package unnamed;

import com.syteria.util.cache.CustomizedCache;
import com.syteria.util.cache.EntryTrimListener;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Spills what a CustomizedCache's memory layer trims into its file layer, so a trimmed entry can
 * still be found there.
 */
public class SpillTrimListener<K, V> implements EntryTrimListener<K, V>
{
    private final CustomizedCache<K, V> cache;

    public SpillTrimListener(CustomizedCache<K, V> cache)
    {
        this.cache = cache;
    }

    @Override
    public void onEntryTrimmed(Map.Entry<K, V> entry)
    {
        this.cache.internalStoreCache.put(entry.getKey(), entry.getValue());
    }

    /**
     * A value the collector already took is gone; the file layer ignores the null.
     */
    @Override
    public void onSoftEntryTrimmed(Map.Entry<K, SoftReference<V>> entry)
    {
        // The reference is unwrapped at trim time, so what is stored is whatever the reference
        // still holds at that moment.
        this.cache.internalStoreCache.put(entry.getKey(), entry.getValue().get());
    }
}
