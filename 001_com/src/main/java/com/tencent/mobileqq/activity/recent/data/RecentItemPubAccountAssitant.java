/*
 * Wraps the public-account assistant's RecentUser; its title, summary and update all come
 * unchanged from RecentUserBaseData.
 */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.data.RecentUser;

/**
 * The public accounts' assistant in the recent list (RecentUser type 7200); its row shows the entry's name and last message as any entry's.
 */
public class RecentItemPubAccountAssitant extends RecentUserBaseData {
    public RecentItemPubAccountAssitant(RecentUser user) {
        super(user);
    }
}
