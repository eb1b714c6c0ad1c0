/*
 * Records every successful decode in a weak map from bitmap to source path, so an entry disappears
 * once its bitmap is collected. The report methods walk that map and skip recycled bitmaps.
 */
package com.tencent.mobileqq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Decodes bitmaps from files and keeps account of the ones still in memory, by the path each came
 * from, for the debug screen's memory page.
 */
public class BitmapManager {
    /**
     * WeakHashMap is not thread-safe, so every access locks the map itself.
     */
    private static final Map<Bitmap, String> decoded = new WeakHashMap<Bitmap, String>();

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    /** As BitmapFactory.decodeFile: null when the file can't be decoded or only its bounds were asked for. */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed or bounds-only decode returns null and is not recorded.
        if (bitmap != null) {
            synchronized (decoded) {
                decoded.put(bitmap, path);
            }
        }
        return bitmap;
    }

    /** The paths of the decoded bitmaps that are neither collected nor recycled. */
    public static Set<String> getCurrentBmpSet() {
        Set<String> paths = new HashSet<String>();
        synchronized (decoded) {
            for (Map.Entry<Bitmap, String> entry : decoded.entrySet()) {
                // Recycled bitmaps stay in the map until they are collected, so they are filtered
                // out here. Two bitmaps from the same path add just one entry to the set.
                if (!entry.getKey().isRecycled()) {
                    paths.add(entry.getValue());
                }
            }
        }
        return paths;
    }

    /** How many such bitmaps there are and what their pixels take. */
    public static String showMemoryLog() {
        int count = 0;
        long bytes = 0;
        synchronized (decoded) {
            for (Bitmap bitmap : decoded.keySet()) {
                if (!bitmap.isRecycled()) {
                    count++;
                    bytes += bitmap.getByteCount();
                }
            }
        }
        // Uses integer division: three bitmaps of 1,000,000 bytes each give "3 bitmaps, 2929 KB".
        return count + " bitmaps, " + bytes / 1024 + " KB";
    }
}
