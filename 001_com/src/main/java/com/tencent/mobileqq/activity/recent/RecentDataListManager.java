/*
 * A process-wide, synchronized cache of recent items, keyed by conversation uin and type.
 */
package com.tencent.mobileqq.activity.recent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the recent list's items by conversation, so a rebuilt list reuses them.
 */
public class RecentDataListManager {
    private static final RecentDataListManager instance = new RecentDataListManager();
    private final Map<String, RecentBaseData> items = new HashMap<String, RecentBaseData>();

    public static RecentDataListManager getInstance() {
        return instance;
    }

    public static String getRecentItemKey(String uin, int type) {
        // The type keeps one uin's kinds of conversation apart: uin 12345 with type 1 gives the
        // key "12345-1".
        return uin + "-" + type;
    }

    public synchronized RecentBaseData getRecentItem(String key) {
        return items.get(key);
    }

    public synchronized void putRecentItem(RecentBaseData item, String key) {
        // A second put for the same key replaces the earlier item, and a get for an unknown key
        // returns null.
        items.put(key, item);
    }
}
