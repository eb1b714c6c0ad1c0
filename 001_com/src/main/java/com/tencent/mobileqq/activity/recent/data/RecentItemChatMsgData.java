package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A conversation with one person, named as the account's contacts name him.
 */
public class RecentItemChatMsgData extends RecentUserBaseData {
    public RecentItemChatMsgData(RecentUser user) {
        super(user);
    }

    @Override
    protected String getTitle(QQAppInterface app, Context ctx) {
        return ContactUtils.getDisplayName(app, user.uin);
    }
}
