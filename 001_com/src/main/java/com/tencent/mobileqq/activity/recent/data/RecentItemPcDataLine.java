/*
 * Wraps the computer-link RecentUser with no overrides, so RecentUserBaseData supplies everything
 * its row shows.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The conversation with the account's computer (type 6000); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemPcDataLine extends RecentUserBaseData {
    public RecentItemPcDataLine(RecentUser user) {
        super(user);
    }
}
