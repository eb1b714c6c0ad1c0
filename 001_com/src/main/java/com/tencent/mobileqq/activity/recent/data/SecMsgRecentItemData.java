/*
 * A recent-list entry that adds nothing to RecentUserBaseData: its title, summary, unread count
 * and time all come from the inherited update.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The secret messages' entry in the recent list (type 9001); its row shows the entry's name and last message as any entry's.
 */
public class SecMsgRecentItemData extends RecentUserBaseData {
    public SecMsgRecentItemData(RecentUser user) {
        super(user);
    }
}
