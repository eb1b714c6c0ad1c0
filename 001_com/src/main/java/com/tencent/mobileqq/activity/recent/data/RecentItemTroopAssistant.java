/*
 * Wraps the troop assistant's RecentUser with no overrides, so RecentUserBaseData supplies its
 * title, summary and update.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The troop assistant in the recent list (type 5000), which gathers the troops it holds; its row shows the entry's name and last message as any entry's.
 */
public class RecentItemTroopAssistant extends RecentUserBaseData {
    public RecentItemTroopAssistant(RecentUser user) {
        super(user);
    }
}
