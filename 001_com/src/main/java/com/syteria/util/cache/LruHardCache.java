/*
 * Holds values in a size-bounded strong map and also tracks each one through a weak reference
 * tagged with its key. A value no longer in the strong map can still be returned until the garbage
 * collector reclaims it. A reference queue reports reclaimed values, and each get and put first
 * purges those keys from the weak map.
 */
package com.syteria.util.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.SizeBoundedHashMap;

public class LruHardCache<K, V>
{
  private final HashMap<K, V> hardMap;
  public EntryTrimListener<K, V> trimListener;
  private ReferenceQueue<V> refQueue = new ReferenceQueue<>();
  private final HashMap<K, KeyedWeakReference<K, V>> refMap = new HashMap<>();

  private LruHardCache(int maxSize, EntryTrimListener<K, V> trimListener)
  {
    this.trimListener = trimListener;
    this.hardMap = new SizeBoundedHashMap(this, maxSize);
  }

  // drops weak entries whose values have been collected
  private void expungeStaleEntries()
  {
    for (KeyedWeakReference reference = (KeyedWeakReference)this.refQueue.poll(); reference != null; reference = (KeyedWeakReference)this.refQueue.poll())
      this.refMap.remove(reference.key);
  }

  private synchronized void clear()
  {
    this.hardMap.clear();
    this.refMap.clear();
    // A fresh queue stops references from the old maps that are enqueued later from being polled
    // against the new state.
    this.refQueue = new ReferenceQueue<>();
  }

  private synchronized V get(K key)
  {
    expungeStaleEntries();
    V value = this.hardMap.get(key);
    if (value == null)
    {
      KeyedWeakReference<K, V> reference = this.refMap.get(key);
      if (reference == null)
        value = null;
      else
        value = reference.get();
    }
    return value;
  }

  private synchronized V put(K key, V value)
  {
    expungeStaleEntries();
    this.hardMap.put(key, value);
    KeyedWeakReference<K, V> previous = this.refMap.put(key, new KeyedWeakReference<>(key, value, this.refQueue));
    V previousValue;
    if (previous == null)
      previousValue = null;
    else
      previousValue = previous.get();
    return previousValue;
  }

  private synchronized boolean containsKey(K key)
  {
    // Goes through get, so a value that is gone from the strong map and whose weak reference was
    // cleared counts as absent.
    return get(key) != null;
  }

  static final class KeyedWeakReference<K, V> extends WeakReference<V>
  {
    K key;

    public KeyedWeakReference(K key, V value, ReferenceQueue<V> queue)
    {
      super(value, queue);
      this.key = key;
    }
  }
}
