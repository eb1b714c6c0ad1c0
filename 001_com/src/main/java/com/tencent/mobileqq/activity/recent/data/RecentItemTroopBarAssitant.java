/*
 * Wraps the troop-bar assistant's RecentUser and adds nothing to RecentUserBaseData's title,
 * summary or update.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The troop bars' assistant in the recent list (type 7210); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemTroopBarAssitant extends RecentUserBaseData {
    public RecentItemTroopBarAssitant(RecentUser user) {
        super(user);
    }
}
