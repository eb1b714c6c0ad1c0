/*
 * Bounds a map of soft-referenced values by entry count and evicts the least recently accessed
 * entries first. Every entry weighs one, so size tracks the number of map entries. Values can also
 * vanish when the garbage collector clears their soft references, and get removes such entries
 * when it finds them. The trim listener sees each evicted entry, and the hit, miss, put and
 * eviction counters feed toString.
 */
package com.syteria.util.cache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruSoftCache<K, V>
{
  private static final String LOG_TAG = "advCache";
  private int createCount;
  private int evictionCount;
  private int hitCount;
  private final LinkedHashMap<K, SoftReference<V>> map;
  private int maxSize;
  private int missCount;
  private int putCount;
  private int size;
  private EntryTrimListener<K, V> trimListener;

  public LruSoftCache(int maxSize, EntryTrimListener<K, V> trimListener)
  {
    if (maxSize <= 0)
      throw new IllegalArgumentException("maxSize <= 0");
    this.trimListener = trimListener;
    this.maxSize = maxSize;
    // The true flag orders iteration by access, so the first entry is always the least recently
    // read or written one.
    this.map = new LinkedHashMap<>(80, 0.75F, true);
  }

  private static void entryRemoved()
  {
  }

  private void evictAll()
  {
    // A limit of -1 is below any size, so every entry is evicted.
    trimToSize(-1);
  }

  private static int safeSizeOf()
  {
    return 1;
  }

  private static int sizeOf()
  {
    return 1;
  }

  private void trimToSize(int limit)
  {
    // The lock is taken once per evicted entry rather than for the whole loop.
    while (true)
    {
      synchronized (this)
      {
        // A usable state has a non-negative size and has entries present unless size is zero.
        if ((this.size >= 0) && ((!this.map.isEmpty()) || (this.size == 0)))
        {
          if ((this.size > limit) && (!this.map.isEmpty()))
          {
            // evict the least recently used entry
            Map.Entry<K, SoftReference<V>> entry = this.map.entrySet().iterator().next();
            K key = entry.getKey();
            SoftReference<V> reference = entry.getValue();
            if (reference != null)
              reference.get();
            // The listener is called while the entry is still in the map and the lock is held.
            if (this.trimListener != null)
              this.trimListener.onSoftEntryTrimmed(entry);
            this.map.remove(key);
            this.size = -1 + this.size;
            this.evictionCount = (1 + this.evictionCount);
            continue;
          }
        }
        else
        {
          // size and map disagree: start over empty
          this.size = 0;
          this.map.clear();
        }
        return;
      }
    }
  }

  public final void close()
  {
    synchronized (this)
    {
      // With the listener dropped here, later trims notify no one.
      this.trimListener = null;
      if (this.map != null)
        this.map.clear();
    }
  }

  public final boolean containsKey(K key)
  {
    boolean found;
    synchronized (this)
    {
      SoftReference<V> reference = this.map.get(key);
      if (reference != null)
        found = true;
      else
        found = false;
    }
    return found;
  }

  private static Object create()
  {
    return null;
  }

  private synchronized int getCreateCount()
  {
    return this.createCount;
  }

  private synchronized int getEvictionCount()
  {
    return this.evictionCount;
  }

  private synchronized int getHitCount()
  {
    return this.hitCount;
  }

  private synchronized int getMaxSize()
  {
    return this.maxSize;
  }

  private synchronized int getMissCount()
  {
    return this.missCount;
  }

  private synchronized int getPutCount()
  {
    return this.putCount;
  }

  private synchronized int getSize()
  {
    return this.size;
  }

  public final V get(K key)
  {
    if (key == null)
      throw new NullPointerException("key == null");
    V value;
    synchronized (this)
    {
      SoftReference<V> reference = this.map.get(key);
      if (reference != null)
        value = reference.get();
      else
        value = null;
      if (value != null)
      {
        this.hitCount = (1 + this.hitCount);
      }
      else
      {
        // A mapped reference whose value was collected counts as a miss, and its entry is removed
        // and subtracted from size.
        if (reference != null)
          this.size = (-1 + this.size);
        this.map.remove(key);
        this.missCount = (1 + this.missCount);
        value = null;
      }
    }
    return value;
  }

  public final V put(K key, V value)
  {
    V previousValue;
    // A null key or value is ignored and returns null instead of throwing, unlike get and remove.
    if ((key != null) && (value != null))
    {
      SoftReference<V> reference = new SoftReference<>(value);
      synchronized (this)
      {
        this.putCount = (1 + this.putCount);
        // size is raised before the put and lowered again on replacement, so it grows only for new
        // keys.
        this.size = (1 + this.size);
        SoftReference<V> previous = this.map.put(key, reference);
        if (previous != null)
        {
          previousValue = previous.get();
          this.size = (-1 + this.size);
        }
        else
        {
          previousValue = null;
        }
      }
      // Trimming runs after the lock is released. With maxSize 2, putting a, b, then c evicts a,
      // unless a was read after b was put, in which case b goes.
      trimToSize(this.maxSize);
    }
    else
    {
      previousValue = null;
    }
    return previousValue;
  }

  private V remove(K key)
  {
    if (key == null)
      throw new NullPointerException("key == null");
    V value;
    synchronized (this)
    {
      SoftReference<V> reference = this.map.remove(key);
      if (reference != null)
      {
        value = reference.get();
        this.size = (-1 + this.size);
      }
      else
      {
        value = null;
      }
    }
    return value;
  }

  @Override
  public final synchronized String toString()
  {
    int accesses = this.hitCount + this.missCount;
    // Integer percentage: 3 hits and 1 miss give 75, and no accesses give 0.
    int hitRate = accesses != 0 ? 100 * this.hitCount / accesses : 0;
    Object[] args = new Object[6];
    args[0] = Integer.valueOf(this.size);
    args[1] = Integer.valueOf(this.map.size());
    args[2] = Integer.valueOf(this.maxSize);
    args[3] = Integer.valueOf(this.hitCount);
    args[4] = Integer.valueOf(this.missCount);
    args[5] = Integer.valueOf(hitRate);
    return String.format("LruCache[size=%d,mapSize=%d,maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", args);
  }
}
