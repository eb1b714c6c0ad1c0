/*
 * Chooses the record class from the message type; copy builds on that, so a duplicate keeps both
 * the subclass and the type.
 */
package com.tencent.mobileqq.service.message;

import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.data.MessageForText;
import com.tencent.mobileqq.data.MessageRecord;

/**
 * Makes the message record of a message type: a text (MessageForText), a picture
 * (MessageForPic), any other kept as a MessageRecord.
 */
public class MessageRecordFactory
{
    public static MessageRecord createByMsgType(int msgType)
    {
        // Any type other than text or picture, unknown ones included, gets the plain
        // MessageRecord.
        MessageRecord record = msgType == MessageRecord.MSG_TYPE_TEXT ? new MessageForText()
                : msgType == MessageHandler.MSG_TYPE_PIC ? new MessageForPic() : new MessageRecord();
        // The type is set after construction so that even the plain fallback carries the type it
        // was asked for.
        record.msgtype = msgType;
        return record;
    }

    /** A new message of the record's type with the record's fields (a picture's file its text). */
    public static MessageRecord copy(MessageRecord record)
    {
        MessageRecord copy = createByMsgType(record.msgtype);
        MessageRecord.copyMessageRecordBaseField(copy, record);
        // For a picture, the source's msg is written into path after the base fields are copied.
        if (copy instanceof MessageForPic)
        {
            ((MessageForPic) copy).path = record.msg;
        }
        return copy;
    }
}
