/*
 * Wraps a message box's RecentUser with no overrides, so RecentUserBaseData supplies its title and
 * summary.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * A message box in the recent list, which gathers several conversations; its row shows the entry's name and last message as any entry's.
 */
public class RecentMsgBoxItem extends RecentUserBaseData {
    public RecentMsgBoxItem(RecentUser user) {
        super(user);
    }
}
