/*
 * Callback a cache invokes with each entry it trims, in plain or soft-reference value form.
 */
package com.syteria.util.cache;

import java.lang.ref.SoftReference;
import java.util.Map;

public abstract interface EntryTrimListener<K, V>
{
  public abstract void onEntryTrimmed(Map.Entry<K, V> entry);

  public abstract void onSoftEntryTrimmed(Map.Entry<K, SoftReference<V>> entry);
}
