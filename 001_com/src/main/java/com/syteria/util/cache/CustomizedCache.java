/*
 * Pairs a soft-reference LRU memory cache with a file-backed store, both used under this object's
 * lock, and counts hits and misses across the two. put writes only the memory tier. The memory
 * cache gets a SpillTrimListener built around this cache, and the file tier is exposed as a public
 * field. The hitMode argument chooses which tiers a lookup consults.
 */
package com.syteria.util.cache;

import android.content.Context;

import unnamed.SpillTrimListener;

public class CustomizedCache<K, V>
{
  public static final int HIT_CACHE_1 = 0;
  public static final int HIT_CACHE_2 = 1;
  public static final int HIT_CACHE_BOTH = 2;
  private Context context;
  private int hitCount;
  public InternalStoreCache<K, V> internalStoreCache;
  private LruSoftCache<K, V> lruSoftCache;
  private int missCount;
  private EntryTrimListener<K, V> trimListener;

  private CustomizedCache(Context context, int memoryMaxSize, int storeMaxSize)
  {
    this.context = context;
    this.trimListener = new SpillTrimListener(this);
    this.lruSoftCache = new LruSoftCache<>(memoryMaxSize, this.trimListener);
    this.internalStoreCache = new InternalStoreCache<>(this.context, storeMaxSize);
  }

  private synchronized void clear()
  {
    // close drops the memory tier's listener and entries, while clear also deletes the stored
    // files.
    if (this.lruSoftCache != null)
      this.lruSoftCache.close();
    if (this.internalStoreCache != null)
      this.internalStoreCache.clear();
  }

  /**
   * Modes HIT_CACHE_1 and HIT_CACHE_2 read memory only, and each call counts exactly one hit or
   * miss, whichever tier answered.
   */
  private synchronized V get(K key, int hitMode)
  {
    V value = null;
    if (this.lruSoftCache != null)
      value = this.lruSoftCache.get(key);
    // only HIT_CACHE_BOTH falls back to the file cache on a memory miss
    if ((2 == hitMode) && (value == null) && (this.internalStoreCache != null))
      value = this.internalStoreCache.get(key);
    if (value != null)
      this.hitCount = (1 + this.hitCount);
    else
      this.missCount = (1 + this.missCount);
    return value;
  }

  private synchronized int getHitCount()
  {
    return this.hitCount;
  }

  private synchronized int getMissCount()
  {
    return this.missCount;
  }

  private synchronized V put(K key, V value)
  {
    V previous;
    if (this.lruSoftCache != null)
      previous = this.lruSoftCache.put(key, value);
    else
      previous = null;
    return previous;
  }

  private synchronized boolean containsKey(String key, int hitMode)
  {
    boolean found;
    // Mode 0 asks the memory tier and mode 1 the file store; any other mode yields false.
    if ((this.lruSoftCache != null) && (hitMode == 0))
      found = this.lruSoftCache.containsKey((K) key);
    else
      found = (this.internalStoreCache != null) && (hitMode == 1) ? this.internalStoreCache.containsKey((K) key) : false;
    return found;
  }
}
