/*
 * Reads go through the shared MsgPool: the key built from uin and type finds the cached list. On a
 * miss, the full list is fetched from the facade and stored under that key. Callers always get a
 * copy, so they cannot change the pooled list. The cursor form turns the same list into rows.
 * Deletion skips the pool, walks the facade's list and removes each match by its id.
 */
package com.tencent.mobileqq.app.message;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and removes a conversation's messages (a peer uin and its uin type) in the account's
 * message store (QQMessageFacade), keeping what it read in the MsgPool.
 */
public class MsgProxy
{
    private final QQAppInterface app;

    public MsgProxy(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * The key is the uin, "&" and the type; for example, uin 12345 with type 1 gives "12345&1".
     */
    public static String makeKey(String uin, int type)
    {
        return uin + "&" + type;
    }

    /**
     * The conversation's messages, oldest first.
     */
    public List<MessageRecord> getMsgList(String uin, int type)
    {
        String key = makeKey(uin, type);
        List list = MsgPool.getInstance().getCache().get(key);
        if (list == null)
        {
            list = app.getMessageFacade().getAllMessages(uin, type);
            MsgPool.getInstance().getCache().put(key, list);
        }
        // Copying keeps callers from reordering or resizing the pooled list; the records
        // themselves are still shared.
        return new ArrayList<MessageRecord>(list);
    }

    /**
     * The conversation's messages, oldest first, as rows of their id, sender, text, time, type
     * and read flag.
     */
    public Cursor queryMessageCursor(String uin, int type)
    {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "senderuin", "msg", "time", "msgtype", "isread"});
        for (MessageRecord record : getMsgList(uin, type))
        {
            // isread becomes 1 or 0 because a cursor column holds no boolean.
            cursor.addRow(new Object[] {record.getId(), record.senderuin, record.msg, record.time, record.msgtype, record.isread ? 1 : 0});
        }
        return cursor;
    }

    /**
     * Removes the conversation's messages whose time lies between begin and end (seconds); an end
     * of 0 stands for no end.
     */
    public void deleteMsgsInTimeRange(String uin, int type, long begin, long end)
    {
        // Reads the store directly, not the pool, so the time check sees the current records.
        for (MessageRecord record : app.getMessageFacade().getAllMessages(uin, type))
        {
            // Both ends are inclusive. For example, begin 100 with end 0 removes every message
            // timed 100 or later.
            if (record.time >= begin && (end == 0 || record.time <= end))
            {
                app.getMessageFacade().removeMessage(uin, type, record.getId());
            }
        }
    }
}
