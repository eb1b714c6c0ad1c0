/*
 * Wraps a struct message's XML in a MessageRecord sent from the current account and hands it to
 * the message facade, which stores and sends it.
 */
package com.tencent.mobileqq.utils;

import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.structmsg.AbsStructMsg;

/**
 * Sends struct messages into a chat.
 */
public class ShareMsgHelper
{
    /**
     * Stores the message in the chat with the uin of the uin type and sends it: what travels is the
     * message's document.
     *
     * @param observer hears the send's result, or null
     */
    public static void sendStructMsg(QQAppInterface app, String uin, int uinType, AbsStructMsg msg, MessageObserver observer)
    {
        MessageRecord record = new MessageRecord();
        // The current account uin is passed twice, around the peer uin, and the record is typed as
        // text with the XML as its body.
        record.init(app.getCurrentAccountUin(), uin, app.getCurrentAccountUin(), msg.getXml(), 0, MessageRecord.MSG_TYPE_TEXT,
                uinType, 0);
        app.getMessageFacade().sendMessage(record, observer);
    }
}
