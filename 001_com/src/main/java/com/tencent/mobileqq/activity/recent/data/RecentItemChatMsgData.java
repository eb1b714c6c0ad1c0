package com.tencent.mobileqq.activity.recent.data;

import android.content.Context;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.SystemMsg;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A conversation with one person, named as the account's contacts name him. The system
 * conversation (friend and troop requests) shows its last request's text.
 */
public class RecentItemChatMsgData extends RecentUserBaseData {
    public RecentItemChatMsgData(RecentUser user) {
        super(user);
    }

    @Override
    protected String getTitle(QQAppInterface app, Context ctx) {
        if (FriendListHandler.SYSTEM_MSG_UIN.equals(user.uin)) {
            return ctx.getString(R.string.system_message);
        }
        return ContactUtils.getDisplayName(app, user.uin);
    }

    @Override
    protected String getSummary(QQAppInterface app, Context ctx, QQMessageFacade.Message last) {
        if (last != null && FriendListHandler.SYSTEM_MSG_UIN.equals(user.uin)) {
            SystemMsg systemMsg = SystemMsg.decode(app, last.msg, last.senderuin, last.msgtype);
            return systemMsg == null ? "" : systemMsg.message;
        }
        return super.getSummary(app, ctx, last);
    }
}
