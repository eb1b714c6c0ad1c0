/*
 * Extends the platform LongSparseArray with keys(), which copies the keys into a new array.
 * getKeys is another name for keys(), and clone is typed to this class.
 */
package com.tencent.util;

/**
 * Map from long keys to objects, kept sorted by key (the organisation model keys departments and
 * members by id with it). Adds to the platform map the key array its callers walk.
 */
public class LongSparseArray<E> extends android.util.LongSparseArray<E>
{
    public LongSparseArray()
    {
        super();
    }

    public LongSparseArray(int initialCapacity)
    {
        super(initialCapacity);
    }

    /** The keys in ascending order, size() of them. */
    public long[] keys()
    {
        // A new array on every call, so later puts and removes leave it unchanged; an empty map
        // gives an empty array.
        long[] keys = new long[size()];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = keyAt(i);
        }
        return keys;
    }

    public long[] getKeys()
    {
        return keys();
    }

    /** A copy of the map, of this class. */
    @Override
    public LongSparseArray<E> clone()
    {
        // The cast holds because clone keeps the runtime class; the copy is shallow, so both maps
        // share the same value objects.
        return (LongSparseArray<E>) super.clone();
    }
}
