package com.tencent.mobileqq.activity.recent;

/**
 * A row of the shared albums' assistant, drawn as a conversation's row.
 */
public class QZoneShareAlbumDefaultItemBuilder extends RecentDefaultItemBuilder {
}
