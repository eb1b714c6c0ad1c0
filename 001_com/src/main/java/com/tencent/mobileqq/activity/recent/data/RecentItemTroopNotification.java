/*
 * Wraps a troop-notice RecentUser of either type with no overrides, so RecentUserBaseData builds
 * its row text.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The troop notices' entry in the recent list (types 4001 and 9000); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemTroopNotification extends RecentUserBaseData {
    public RecentItemTroopNotification(RecentUser user) {
        super(user);
    }
}
