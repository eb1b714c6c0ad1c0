/*
 * Wraps a RecentUser as recent-list data; all display behaviour comes from RecentUserBaseData,
 * since nothing is overridden.
 */
package com.tencent.mobileqq.sharealbum;

import android.content.Context;

import com.tencent.mobileqq.activity.recent.data.RecentUserBaseData;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.RecentUser;

/**
 * The shared albums' assistant in the recent list (RecentUser type 7100); its row shows the
 * entry's name and last message as any entry's, brought up to date by update(app, ctx).
 */
public class QZoneRecentItemQZonePhotoAssistant extends RecentUserBaseData {
    /**
     * Only the RecentUser is handed to the base constructor.
     */
    public QZoneRecentItemQZonePhotoAssistant(RecentUser user, QQAppInterface app, Context ctx) {
        super(user);
    }
}
