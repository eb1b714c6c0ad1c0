/*
 * Wraps the new-friends RecentUser and takes its title, summary and update unchanged from
 * RecentUserBaseData.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The new friends' entry in the recent list (type 4000); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemNewFriendMsgData extends RecentUserBaseData {
    public RecentItemNewFriendMsgData(RecentUser user) {
        super(user);
    }
}
