/*
 * Wraps a sub-account's RecentUser with no overrides, so RecentUserBaseData builds its title and
 * last message.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * A sub-account's entry in the recent list (type 7000); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemSubAccount extends RecentUserBaseData {
    public RecentItemSubAccount(RecentUser user) {
        super(user);
    }
}
