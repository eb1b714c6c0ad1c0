/*
 * Process-wide static store for the active skin. It holds the parsed entries keyed by skin type
 * name, the view id to skin name map that SkinFactory fills, the skin header strings, and a cache
 * of bitmap drawables by key.
 */
package com.tencent.mobileqq.skin;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public class SkinHashMap {
    public static final int VIEWMAP = 5;
    private static HashMap<Object, Object> skinResourceMap = new HashMap();
    private static HashMap<Integer, String> skinviewMap = new HashMap();
    public static String skinversion = "";
    public static String defaultColor = "";
    public static String skinName = "";
    public static String skinId = "";
    public static String skinIconName = "";
    public static HashMap<String, BitmapDrawable> skinImageCacheMap = new HashMap();

    private static void SkinHashMap() {
    }

    public static HashMap<Object, Object> getSkinResourceMap() {
        return skinResourceMap;
    }

    /**
     * Returns the live map rather than a copy, so callers such as SkinFactory write into it
     * directly.
     */
    public static HashMap<Integer, String> getSkinViewMap() {
        return skinviewMap;
    }

    public static BitmapDrawable getSkinImage(String str) {
        if (skinImageCacheMap != null) {
            return (BitmapDrawable) skinImageCacheMap.get(str);
        }
        return null;
    }

    /**
     * Recreates the cache if the public field has been set to null.
     */
    public static void setSkinImage(String str, BitmapDrawable bitmapDrawable) {
        if (skinImageCacheMap == null) {
            skinImageCacheMap = new HashMap();
        }
        skinImageCacheMap.put(str, bitmapDrawable);
    }

    public static Object getResource(Object obj) {
        if (skinResourceMap != null) {
            return skinResourceMap.get(obj);
        }
        return null;
    }

    public static Object getMapView(Object obj) {
        if (skinviewMap != null) {
            return skinviewMap.get(obj);
        }
        return null;
    }

    /**
     * Drops the entries and cached images but keeps the header strings and the view map;
     * clearSkinData also resets the strings.
     */
    public static void clearFilterMap() {
        if (skinResourceMap != null) {
            skinResourceMap.clear();
        }
        if (skinImageCacheMap != null) {
            skinImageCacheMap.clear();
        }
    }

    public static void clearSkinData() {
        skinversion = "";
        defaultColor = "";
        skinName = "";
        skinId = "";
        skinIconName = "";
        if (skinResourceMap != null) {
            skinResourceMap.clear();
        }
        if (skinImageCacheMap != null) {
            skinImageCacheMap.clear();
        }
    }

    /**
     * The view id map survives both clear methods above and is emptied only here.
     */
    public static void clearViewMap() {
        if (skinviewMap != null) {
            skinviewMap.clear();
        }
    }
}
