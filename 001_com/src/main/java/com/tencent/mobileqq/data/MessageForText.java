/*
 * Stores text messages in MessageRecord's table by naming that table in getTableName.
 */
package com.tencent.mobileqq.data;

/**
 * A text message; kept with the other messages (MessageRecord's table).
 */
public class MessageForText extends MessageRecord
{
    @Override
    public String getTableName()
    {
        return MessageRecord.class.getSimpleName();
    }
}
