/*
 * Adds two things to the support LruCache: removal of every key that a caller-supplied Matcher
 * pairs with a given key, and clear as another name for evictAll.
 */
package com.tencent.component.cache.common;

import android.support.v4.util.LruCache;

/**
 * An LruCache that can also drop, in one call, every key that a Matcher pairs with a given one.
 */
public class ExtendLruCache<K, V> extends LruCache<K, V>
{
    /** Tells whether a cached key answers to the key given. */
    public interface Matcher<K>
    {
        boolean match(K key, K cachedKey);
    }

    public ExtendLruCache(int maxSize)
    {
        super(maxSize);
    }

    /** Removes the entries whose keys the matcher pairs with the key. */
    public final void remove(K key, Matcher<K> matcher)
    {
        // Loops over a snapshot copy, so removing entries while looping does not disturb the loop;
        // on an empty cache the matcher is never called.
        for (K cachedKey : snapshot().keySet())
        {
            if (matcher.match(key, cachedKey))
            {
                remove(cachedKey);
            }
        }
    }

    public final void clear()
    {
        evictAll();
    }
}
