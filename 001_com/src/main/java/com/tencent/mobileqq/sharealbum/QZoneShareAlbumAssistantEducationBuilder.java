package com.tencent.mobileqq.sharealbum;

import com.tencent.mobileqq.activity.recent.RecentBlankItemBuilder;

/**
 * The shared albums' assistant's introduction row; it has no content here, so it is an empty row.
 */
public class QZoneShareAlbumAssistantEducationBuilder extends RecentBlankItemBuilder {
}
