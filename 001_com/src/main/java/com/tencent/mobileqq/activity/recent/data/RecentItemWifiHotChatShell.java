/*
 * Wraps the hot-chat RecentUser and leaves its title, summary and update to RecentUserBaseData
 * unchanged.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The hot chats' entry in the recent list (type 8999); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemWifiHotChatShell extends RecentUserBaseData {
    public RecentItemWifiHotChatShell(RecentUser user) {
        super(user);
    }
}
