/*
 * Titles a discussion's row with the discussion's display name from the friend manager, keeping
 * the base title until that discussion is known.
 */
package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A discussion's conversation, named by the discussion once the discussion list is stored.
 */
public class RecentItemDiscussionMsgData extends RecentUserBaseData {
    public RecentItemDiscussionMsgData(RecentUser user) {
        super(user);
    }

    @Override
    protected String getTitle(QQAppInterface app, Context ctx) {
        DiscussionInfo discussion = ((FriendManager) app.getManager(8)).findDiscussionInfo(user.uin);
        // If no DiscussionInfo is stored yet, the row falls back to the base title.
        return discussion == null ? super.getTitle(app, ctx) : ContactUtils.getDiscussionName(ctx, discussion);
    }

    @Override
    protected boolean showsSpeaker() {
        return true;
    }
}
