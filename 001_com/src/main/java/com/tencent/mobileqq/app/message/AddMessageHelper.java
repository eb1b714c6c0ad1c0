/*
 * Builds one tip record for a conversation and hands it to the message store under the current
 * account; nothing is kept between calls.
 */
package com.tencent.mobileqq.app.message;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

/**
 * Adds a message that the program itself tells the account, such as a troop's new state.
 */
public class AddMessageHelper
{
    /** The msgtype of a tip the program shows in a conversation. */
    public static final int MSG_TYPE_TIP = -1001;

    /**
     * Stores a tip in the conversation of the uin (of uin type istroop), from the peer.
     *
     * @param isRead whether it counts as read
     * @param isSend whether it is the account's own
     */
    public static void addTipMessage(QQAppInterface app, String uin, String text, int istroop, boolean isRead, boolean isSend)
    {
        MessageRecord record = new MessageRecord();
        // The peer's uin is passed twice, and the time is in whole seconds: for example,
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        record.init(app.getCurrentAccountUin(), uin, uin, text, System.currentTimeMillis() / 1000, MSG_TYPE_TIP, istroop, 0);
        record.isread = isRead;
        // issend is an int flag: 1 for the account's own tip, 0 otherwise.
        record.issend = isSend ? 1 : 0;
        app.getMessageFacade().addMessage(record, app.getCurrentAccountUin());
    }
}
