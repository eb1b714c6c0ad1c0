package com.tencent.mobileqq.service.message;

import com.tencent.mobileqq.data.MessageRecord;

/**
 * Makes the message record of a message type; every type is kept as a MessageRecord here.
 */
public class MessageRecordFactory
{
    public static MessageRecord createByMsgType(int msgType)
    {
        MessageRecord record = new MessageRecord();
        record.msgtype = msgType;
        return record;
    }
}
