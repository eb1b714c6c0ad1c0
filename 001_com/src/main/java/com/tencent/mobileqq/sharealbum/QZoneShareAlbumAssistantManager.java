/*
 * One process-wide instance, created eagerly when the class loads, keeps the latest item; each
 * setRecentItem call replaces the previous one, and passing null clears it.
 */
package com.tencent.mobileqq.sharealbum;

import com.tencent.mobileqq.activity.recent.RecentBaseData;

/**
 * Holds the shared albums' assistant item of the recent list, the one last built.
 */
public class QZoneShareAlbumAssistantManager {
    private static final QZoneShareAlbumAssistantManager instance = new QZoneShareAlbumAssistantManager();
    private RecentBaseData recentItem;

    public static QZoneShareAlbumAssistantManager getInstance() {
        return instance;
    }

    public void setRecentItem(RecentBaseData item) {
        recentItem = item;
    }
}
