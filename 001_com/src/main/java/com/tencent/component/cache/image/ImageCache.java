/*
 * Caches Image values by key at two levels: a strong LRU of ImageEntry2 objects and a soft LRU of
 * SoftImageRef objects, whose images the garbage collector may clear. put writes a live image to
 * both levels, and get prefers the strong entry, falling back to the soft one. get, put and remove
 * first drain the reference queue so that soft entries whose images were collected are dropped.
 * Every method that reads or changes the maps synchronizes on the cache instance.
 */
package com.tencent.component.cache.image;

import com.tencent.component.cache.common.ExtendLruCache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import unnamed.ImageEntryLruCache;
import unnamed.SoftImageRefLruCache;

public final class ImageCache<K> {
    private static final int MIN_CAPACITY = 1;
    final ExtendLruCache<K, SoftImageRef<K>> softCache;
    private ReferenceQueue<Image> referenceQueue;
    final ExtendLruCache<K, ImageEntry2<K>> strongCache;

    private ImageCache(int paramInt) {
        this(paramInt, 0);
    }

    public ImageCache(int paramInt1, int paramInt2) {
        this.referenceQueue = new ReferenceQueue();
        // Capacities of zero or less are raised to 1 rather than passed on.
        if (paramInt1 <= 0) {
            paramInt1 = 1;
        }
        if (paramInt2 <= 0) {
            paramInt2 = 1;
        }
        this.strongCache = new ImageEntryLruCache(this, paramInt1);
        this.softCache = new SoftImageRefLruCache(this, paramInt2);
    }

    /**
     * Both levels are queried on every call; a strong hit wins, and a soft hit yields null once
     * the collector has cleared its image.
     */
    public final synchronized Image get(K key) {
        Image localImage1 = null;
        drainReferenceQueue();
        ImageEntry2<K> localImageEntry = this.strongCache.get(key);
        SoftImageRef<K> localSoftImageRef = (SoftImageRef) this.softCache.get(key);
        if (localImageEntry == null) {
            localImage1 = null;
        } else {
            localImage1 = localImageEntry.image;
        }
        if (localImage1 == null) {
            Image localImage2;
            if (localSoftImageRef == null) {
                localImage2 = null;
            } else {
                localImage2 = localSoftImageRef.get();
            }
            localImage1 = localImage2;
        }
        return localImage1;
    }

    public final synchronized void put(K key, Image paramImage) {
        drainReferenceQueue();
        // Null and already recycled images are ignored.
        if ((paramImage != null) && (!paramImage.isRecycled())) {
            // A level whose maxSize() is 1 or less is not written to.
            if (this.strongCache.maxSize() > 1) {
                this.strongCache.put(key, new ImageEntry2<K>(key, paramImage));
            }
            if (this.softCache.maxSize() > 1) {
                // Registering with referenceQueue is what lets drainReferenceQueue find this entry
                // after its image is collected.
                this.softCache.put(key, new SoftImageRef<K>(key, paramImage, this.referenceQueue));
            }
        }
    }

    /**
     * Like get, but it removes the key from both levels while returning the image.
     */
    private synchronized Image peek(K key) {
        Image localImage1 = null;
        drainReferenceQueue();
        ImageEntry2<K> localImageEntry = this.strongCache.remove(key);
        SoftImageRef<K> localSoftImageRef = (SoftImageRef) this.softCache.remove(key);
        if (localImageEntry == null) {
            localImage1 = null;
        } else {
            localImage1 = localImageEntry.image;
        }
        if (localImage1 == null) {
            Image localImage2;
            if (localSoftImageRef == null) {
                localImage2 = null;
            } else {
                localImage2 = localSoftImageRef.get();
            }
            localImage1 = localImage2;
        }
        return localImage1;
    }

    public final synchronized void remove(K key, Matcher<K> matcher) {
        drainReferenceQueue();
        this.strongCache.remove(key, matcher);
        this.softCache.remove(key, matcher);
    }

    public final synchronized void clear() {
        this.strongCache.clear();
        this.softCache.clear();
        // A fresh queue means references registered with the old one, belonging to entries just
        // cleared, are never polled against the maps again.
        this.referenceQueue = new ReferenceQueue();
    }

    /**
     * Reports the larger of the two capacities, not the number of stored entries.
     */
    public final int size() {
        return Math.max(this.strongCache.maxSize(), this.softCache.maxSize());
    }

    /**
     * Each polled reference has already lost its image, so its key is removed from the soft level.
     */
    private void drainReferenceQueue() {
        for (SoftImageRef<K> localSoftImageRef = (SoftImageRef) this.referenceQueue.poll(); localSoftImageRef != null; localSoftImageRef = (SoftImageRef) this.referenceQueue.poll()) {
            this.softCache.remove(localSoftImageRef.key);
        }
    }

    public interface Matcher<V> extends ExtendLruCache.Matcher<V> {
    }

    public static final class ImageEntry2<K> {
        final Image image;

        final K key;

        public final int size;

        public ImageEntry2(K key, Image image) {
            this.key = key;
            this.image = image;
            // The byte size is captured once, when the entry is created.
            this.size = image.getByteSize();
        }

        public final Image getImage() {
            return this.image;
        }
    }

    public static final class SoftImageRef<K> extends SoftReference<Image> {
        public final int size;
        final K key;

        private SoftImageRef(K key, Image image) {
            this(key, image, null);
        }

        public SoftImageRef(K key, Image image, ReferenceQueue<Image> referenceQueue) {
            super(image, referenceQueue);
            this.key = key;
            // The size is read while the image is still strongly held, because get() may return
            // null later.
            this.size = image.getByteSize();
        }
    }
}
