/*
 * Caches decoded images by key in two tiers. The strong tier holds Image objects directly; the
 * soft tier holds them through SoftReferences that the garbage collector may clear. put writes to
 * both tiers, and get looks in the strong tier first and falls back to the soft one. Soft entries
 * are registered with a ReferenceQueue, which get, put, peek and remove drain first so that
 * entries whose images were collected are removed by key.
 */
package com.welveno.util.image;

import com.welveno.util.image.image.Image;
import com.tencent.component.cache.common.ExtendLruCache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import unnamed.SoftEntryCache;
import unnamed.StrongEntryCache;

public final class ImageCache<K>
{
    private static final int MIN_CAPACITY = 1;
    final ExtendLruCache<K, StrongEntry<K>> strongCache;
    final ExtendLruCache<K, SoftEntry<K>> softCache;
    /**
     * Receives each SoftEntry once the collector clears its image; expungeStaleEntries drains it.
     */
    private ReferenceQueue<Image> referenceQueue;

    private ImageCache(int maxStrongSize)
    {
        this(maxStrongSize, 0);
    }

    public ImageCache(int maxStrongSize, int maxSoftSize)
    {
        this.referenceQueue = new ReferenceQueue();
        // Capacities of zero or less are raised to 1, which put treats as that tier being off; for
        // example, new ImageCache(8, 0) keeps only a strong tier.
        if (maxStrongSize <= 0)
            maxStrongSize = 1;
        if (maxSoftSize <= 0)
            maxSoftSize = 1;
        this.strongCache = new StrongEntryCache(this, maxStrongSize);
        this.softCache = new SoftEntryCache(this, maxSoftSize);
    }

    public final synchronized Image get(K key)
    {
        expungeStaleEntries();
        StrongEntry strongEntry = (StrongEntry) this.strongCache
                .get(key);
        SoftEntry softEntry = (SoftEntry) this.softCache
                .get(key);
        Image image = strongEntry == null ? null
                : strongEntry.getImage();
        // A strong hit wins. The soft entry is read only when the strong tier has no image for the
        // key, and its get() returns null once the image has been collected.
        if (image == null)
            image = softEntry == null ? null : (Image) softEntry
                    .get();
        return image;
    }

    public final synchronized void put(K key, Image image)
    {
        expungeStaleEntries();
        if ((image == null) || (image.isRecycled()))
            return;
        // a cache with the minimum capacity of 1 stores nothing
        if (this.strongCache.maxSize() > 1)
            this.strongCache.put(key, new StrongEntry(key, image));
        if (this.softCache.maxSize() > 1)
            this.softCache.put(key, new SoftEntry(key, image,
                    this.referenceQueue));
    }

    private synchronized Image peek(K key)
    {
        expungeStaleEntries();
        StrongEntry strongEntry = (StrongEntry) this.strongCache.remove(key);
        SoftEntry softEntry = (SoftEntry) this.softCache.remove(key);
        Image image = strongEntry == null ? null
                : strongEntry.getImage();
        if (image == null)
            image = softEntry == null ? null : (Image) softEntry
                    .get();
        return image;
    }

    public final synchronized void remove(K key, final Matcher<K> matcher)
    {
        expungeStaleEntries();
        this.strongCache.remove(key, matcher);
        this.softCache.remove(key, matcher);
    }

    public final synchronized void clear()
    {
        this.strongCache.evictAll();
        this.softCache.evictAll();
        // The old queue is dropped, so references from evicted entries that are cleared later
        // never reach expungeStaleEntries.
        this.referenceQueue = new ReferenceQueue();
    }

    public final int size()
    {
        // Returns the larger configured capacity of the two tiers, not the number of entries held.
        return Math.max(this.strongCache.maxSize(), this.softCache
                .maxSize());
    }

    // drops soft entries whose images were already collected
    private void expungeStaleEntries()
    {
        SoftEntry entry = (SoftEntry) this.referenceQueue
                .poll();

        while (entry != null)
        {
            this.softCache.remove((K) entry.key);
            entry = (SoftEntry) this.referenceQueue.poll();
        }
    }

    public static final class StrongEntry<K>
    {
        final K key;
        final Image image;
        public final int size;

        public StrongEntry(K key, Image image)
        {
            this.key = key;
            this.image = image;
            // The size is captured once here. For a BitmapImage, it therefore keeps the byte count
            // even after recycling drops getSize to 0.
            this.size = image.getSize();
        }

        public final Image getImage()
        {
            return this.image;
        }
    }

    public static final class SoftEntry<K> extends SoftReference<Image>
    {
        final K key;
        public final int size;

        private SoftEntry(K key, Image image)
        {
            this(key, image, null);
        }

        public SoftEntry(K key, Image image,
                ReferenceQueue<Image> queue)
        {
            super(image, queue);
            this.key = key;
            this.size = image.getSize();
        }
    }

    public interface Matcher<V> extends ExtendLruCache.Matcher<V>
    {

    }

}
