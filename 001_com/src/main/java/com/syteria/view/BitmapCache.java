/*
 * Holds a fixed number of bitmaps keyed by int, with key -1 marking a free slot. putBitmap fills a
 * free slot or evicts the entry whose key is farthest from the new one, recycling the displaced
 * bitmap. recycle, the Recycler callback, recycles a bitmap only when no slot holds it, so cached
 * bitmaps survive. Every method that touches the slots except findEntry is synchronized on the
 * cache, and each caller of findEntry holds that lock.
 */
package com.syteria.view;

import android.graphics.Bitmap;

final class BitmapCache implements ImageViewTouchBase.Recycler {
    private final Entry[] entries;

    /**
     * One slot. Key -1 with a null bitmap is the free state, which clear restores.
     */
    public static class Entry {
        Bitmap bitmap = null;
        int key = -1;

        public final void clear() {
            this.key = -1;
            this.bitmap = null;
        }
    }

    /**
     * The slot count is fixed here, and every slot starts free.
     */
    private BitmapCache(int i) {
        this.entries = new Entry[i];
        for (int i2 = 0; i2 < this.entries.length; i2++) {
            this.entries[i2] = new Entry();
        }
    }

    /**
     * Linear scan that returns the first slot with key i, or null. A search for -1 returns a free
     * slot, so -1 cannot serve as a real key.
     */
    private Entry findEntry(int i) {
        Entry found;
        Entry[] entryArr2 = this.entries;
        int length = entryArr2.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                found = null;
                break;
            }
            Entry entry = entryArr2[i2];
            if (i == entry.key) {
                found = entry;
                break;
            }
            i2++;
        }
        return found;
    }

    private synchronized Bitmap getBitmap(int i) {
        Entry findEntry = findEntry(i);
        return findEntry != null ? findEntry.bitmap : null;
    }

    // Uses an empty slot if there is one, otherwise evicts the entry whose key is farthest from the new key.
    private synchronized void putBitmap(int i, Bitmap bitmap) {
        // A key already present is ignored: the new bitmap is neither stored nor recycled.
        if (findEntry(i) == null) {
            Entry[] entryArr = this.entries;
            int length = entryArr.length;
            // Starting the best distance at -1 makes the first occupied slot the candidate at
            // once. Example: keys 3, 5 and 9 with new key 6 give distances 3, 1 and 3. The test is
            // strict greater-than, so the tie keeps key 3, and its slot is reused.
            int i2 = -1;
            Entry entry = null;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    break;
                }
                Entry entry2 = entryArr[i3];
                if (entry2.key == -1) {
                    entry = entry2;
                    break;
                }
                int abs = Math.abs(i - entry2.key);
                int i4 = i2;
                Entry entry3 = entry;
                if (abs > i2) {
                    entry3 = entry2;
                    i4 = abs;
                }
                i3++;
                entry = entry3;
                i2 = i4;
            }
            if (entry != null) {
                if (entry.bitmap != null) {
                    entry.bitmap.recycle();
                }
                entry.key = i;
                entry.bitmap = bitmap;
            }
        }
    }

    private synchronized void recycleAll() {
        Entry[] entryArr = this.entries;
        int length = entryArr.length;
        for (int i = 0; i < length; i++) {
            Entry entry = entryArr[i];
            if (entry.bitmap != null) {
                entry.bitmap.recycle();
            }
            entry.clear();
        }
    }

    private synchronized boolean hasEntry(int i) {
        return findEntry(i) != null;
    }

    @Override // com.syteria.view.ImageViewTouchBase.Recycler
    public final synchronized void recycle(Bitmap bitmap) {
        // Falls through to bitmap.recycle() only when the scan ends without an occupied slot
        // holding this same object, compared by identity.
        Entry[] entryArr = this.entries;
        int length = entryArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                bitmap.recycle();
                break;
            }
            Entry entry = entryArr[i];
            if (entry.key != -1 && entry.bitmap == bitmap) {
                break;
            }
            i++;
        }
    }
}
