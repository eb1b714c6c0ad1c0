/*
 * Every method shares one EntityManager, created with the facade. Writes go either through
 * addMessage or straight to the entity manager, and every write that finds something ends in
 * changed(). changed() empties the message pool's cache, then tells the facade's observers, the
 * app's MessageObservers and the unread listener. Reads select on frienduin and istroop. Unread
 * numbers are COUNT queries over rows with isread=0, so marking a conversation read means updating
 * each unread row.
 */
package com.tencent.mobileqq.app;

import android.database.Cursor;

import com.tencent.mobileqq.app.message.MsgPool;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;
import com.tencent.mobileqq.service.message.MessageRecordFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The account's messages (QQAppInterface.getMessageFacade()): MessageRecord entities in its
 * database, a conversation for each peer uin and uin type. Each message added brings its
 * conversation's RecentUser (its entry in the recent list) up to the message's time; a received
 * one stays unread until the conversation is read. Each change is told to the facade's observers
 * (with the message, or the RecentUser of a conversation read or cleared), to the MessageObservers
 * (MessageHandler.TYPE_MESSAGE_CHANGED) and to the message tab's unread listener.
 */
public class QQMessageFacade extends Observable
{
    /** The uin type of the mail plugin's conversation (see ExmailNotifyPlugin). */
    private static final int UIN_TYPE_EXMAIL = 235504;
    /**
     * The selection for one conversation. args(uin, type) supplies its two values in this order,
     * and the other selections add clauses after it.
     */
    private static final String CONVERSATION = "frienduin=? AND istroop=?";

    /**
     * The last message of a conversation with the conversation's count of unread messages.
     */
    public static class Message extends MessageRecord
    {
        /**
         * Counted once, when getLastMessage builds this object; later reads or arrivals do not
         * change it.
         */
        public int unReadNum;
        /** The text the recent list shows. */
        public String content;
        /** The key of the file the message carries (a voice, a picture), null for none. */
        public String fileKey;
    }

    private final QQAppInterface app;
    /**
     * Created once, from the app's entity manager factory. Every query, write and transaction in
     * the facade goes through it.
     */
    private final EntityManager em;

    public QQMessageFacade(QQAppInterface app)
    {
        this.app = app;
        this.em = app.getEntityManagerFactory().createEntityManager();
    }

    /**
     * Stores a message of the account's; one without its time gets the time now.
     *
     * @return the message's id
     */
    public synchronized long addMessage(MessageRecord record, String selfUin)
    {
        record.selfuin = selfUin;
        // A time of zero counts as unset. Dividing the current milliseconds by 1000 truncates to
        // whole seconds, so 12999 ms gives 12.
        if (record.time == 0)
        {
            record.time = System.currentTimeMillis() / 1000;
        }
        // The message and its conversation's entry are stored together, so no reader sees one
        // without the other.
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try
        {
            em.persist(record);
            // The entry is looked up by uin and type. A conversation without one gets a new entry
            // with the same key, which em.save stores.
            RecentUser user = findRecentUser(record.frienduin, record.istroop);
            if (user == null)
            {
                user = new RecentUser();
                user.uin = record.frienduin;
                user.type = record.istroop;
            }
            // The entry keeps the newest time even when an older message arrives late: an entry at
            // 200 that gets a message of 150 stays at 200.
            user.lastmsgtime = Math.max(user.lastmsgtime, record.time);
            em.save(user);
            transaction.commit();
        } finally
        {
            // end() runs even when persist or save throws. In that case commit is never reached,
            // the exception propagates, and changed() is never called.
            transaction.end();
        }
        // Observers are told only after the transaction has ended, so anyone who reads back finds
        // both the message and its entry.
        changed(record);
        return record.getId();
    }

    public void addMessages(List<MessageRecord> records, String selfUin)
    {
        // Each record gets its own transaction and its own round of notifications, so three
        // records mean three rounds.
        for (MessageRecord record : records)
        {
            addMessage(record, selfUin);
        }
    }

    /**
     * Stores a message the account sends now, read, and hands it to the message handler.
     */
    public void sendMessage(MessageRecord record, MessageObserver observer)
    {
        record.senderuin = app.getCurrentAccountUin();
        // The time is always set to now here, unlike addMessage, which keeps a caller's nonzero
        // time. Marking the message read keeps the account's own messages out of the unread
        // counts.
        record.time = System.currentTimeMillis() / 1000;
        record.issend = 1;
        record.isread = true;
        // The message is stored before the handler is asked to send it, so the conversation
        // already shows it.
        addMessage(record, app.getCurrentAccountUin());
        app.getMsgHandler().sendMessage(record, observer);
    }

    /**
     * The conversation's messages, oldest first, each of the record class of its type
     * (MessageRecordFactory).
     */
    public List<MessageRecord> getAllMessages(String uin, int type)
    {
        // Ordered by time, then by _id, so messages from the same second keep the order they were
        // stored in.
        List<MessageRecord> list = em.query(MessageRecord.class, CONVERSATION, args(uin, type), "time, _id", null);
        List<MessageRecord> typed = new ArrayList<MessageRecord>();
        // A null query result counts as an empty conversation.
        for (MessageRecord record : list == null ? new ArrayList<MessageRecord>() : list)
        {
            // Setting the id and status on each copy lets the caller remove or update the stored
            // rows through these objects, which clearHistory relies on.
            MessageRecord message = MessageRecordFactory.copy(record);
            message.setId(record.getId());
            message.setStatus(record.getStatus());
            typed.add(message);
        }
        return typed;
    }

    /**
     * A cursor over the conversation's messages, newest first, with the name the account knows
     * for each sender (column "name", null for one it does not know).
     */
    public Cursor queryMessages(String uin, int type)
    {
        // Ties on time are broken by _id descending, the exact reverse of getAllMessages. The LEFT
        // JOIN keeps messages from senders who are not friends.
        return em.rawQuery("SELECT m.*, f.name AS name FROM MessageRecord m LEFT JOIN Friends f ON f.uin = m.senderuin"
                + " WHERE m.frienduin=? AND m.istroop=? ORDER BY m.time DESC, m._id DESC", args(uin, type), MessageRecord.class, Friends.class);
    }

    /**
     * The conversation's last message, or null when it has none.
     */
    public Message getLastMessage(String uin, int type)
    {
        // Same order as queryMessages, limited to one row, so the newest message wins and on equal
        // times the larger _id wins.
        List list = em.query(MessageRecord.class, CONVERSATION, args(uin, type), "time DESC, _id DESC", "1");
        if (list == null)
        {
            return null;
        }
        Message message = new Message();
        // The base fields of the stored record are copied into a Message, a MessageRecord
        // subclass. The id is set separately afterwards.
        MessageRecord.copyMessageRecordBaseField(message, (MessageRecord) list.get(0));
        message.setId(((MessageRecord) list.get(0)).getId());
        // content starts out as the raw msg text.
        message.content = message.msg;
        // A separate COUNT over the same conversation: three messages, two of them unread, gives
        // unReadNum 2.
        message.unReadNum = count(CONVERSATION + " AND isread=0", args(uin, type));
        return message;
    }

    /**
     * The conversation's last message, or an empty one of the conversation (not stored).
     */
    public MessageRecord getOrCreateMessage(String uin, int type)
    {
        MessageRecord message = getLastMessage(uin, type);
        if (message == null)
        {
            message = new MessageRecord();
            // A placeholder with the account as self, the peer's uin, the text type, the
            // conversation's type and time 0. It is only returned, never persisted.
            message.init(app.getCurrentAccountUin(), uin, null, null, 0, MessageRecord.MSG_TYPE_TEXT, type, 0);
        }
        return message;
    }

    /**
     * The unread messages of all conversations.
     */
    public int getUnreadCount()
    {
        // The selection has no placeholders, so its arguments are null.
        return count("isread=0", null);
    }

    public int getUnreadMsgsNum()
    {
        return getUnreadCount();
    }

    /**
     * The unread messages outside the troop assistant, which holds no conversation here: all.
     */
    public int getNotTaUnreadSum()
    {
        return getUnreadCount();
    }

    public boolean hasUnreadExmail()
    {
        // Counts only the unread rows of the mail conversation type; a single one makes the result
        // true.
        return count("istroop=? AND isread=0", new String[] {String.valueOf(UIN_TYPE_EXMAIL)}) > 0;
    }

    private int count(String selection, String[] selectionArgs)
    {
        return em.count(MessageRecord.class, selection, selectionArgs);
    }

    public void markConversationRead(String uin, int type)
    {
        // Only unread rows are loaded, so a conversation that is already read gets no row updates.
        List<MessageRecord> unread = em.query(MessageRecord.class, CONVERSATION + " AND isread=0", args(uin, type), null, null);
        if (unread != null)
        {
            for (MessageRecord record : unread)
            {
                record.isread = true;
                em.update(record);
            }
            // Observers receive the conversation's RecentUser rather than a message, and only when
            // the query returned a list.
            changed(findRecentUser(uin, type));
        }
    }

    public void markMessagesRead(String uin, int type)
    {
        markConversationRead(uin, type);
    }

    public void removeMessage(String uin, int type, long id)
    {
        // find matches on uin and type as well as the id, so an id from another conversation
        // removes nothing and notifies nobody.
        MessageRecord record = find(uin, type, id);
        if (record != null)
        {
            em.remove(record);
            changed(record);
        }
    }

    /**
     * Removes the conversation's messages; its entry in the recent list stays.
     */
    public void clearHistory(String uin, int type)
    {
        // Rows are removed one by one through the copies getAllMessages returns. No transaction
        // wraps this loop.
        for (MessageRecord record : getAllMessages(uin, type))
        {
            em.remove(record);
        }
        changed(findRecentUser(uin, type));
    }

    /**
     * Removes the messages of the uin's conversations under any uin type; with removeRecentUser
     * their entries in the recent list go too, else they stay as clearHistory(uin, type) leaves
     * them.
     */
    public void clearHistory(String uin, boolean removeRecentUser)
    {
        // Matches on frienduin alone, so the peer's messages under every uin type are removed.
        List<MessageRecord> records = em.query(MessageRecord.class, "frienduin=?", new String[] {uin}, null, null);
        if (records != null)
        {
            for (MessageRecord record : records)
            {
                em.remove(record);
            }
        }
        // The entries are queried even when they are kept, because observers are told about the
        // first of them.
        List<RecentUser> users = em.query(RecentUser.class, "uin=?", new String[] {uin}, null, null);
        if (removeRecentUser && users != null)
        {
            for (RecentUser user : users)
            {
                em.remove(user);
            }
        }
        changed(users == null ? null : users.get(0));
    }

    public void updateMsgContent(String uin, int type, long id, String content)
    {
        MessageRecord record = find(uin, type, id);
        if (record != null)
        {
            record.msg = content;
            em.update(record);
            changed(record);
        }
    }

    /**
     * Marks a message of the account's that the back end did not take.
     */
    public void markSendFailed(String uin, int type, long id)
    {
        MessageRecord record = find(uin, type, id);
        if (record != null)
        {
            // Only extraflag changes; the message keeps its place, its time and its read state.
            record.extraflag = MessageRecord.EXTRA_FLAG_SEND_FAILED;
            em.update(record);
            changed(record);
        }
    }

    /**
     * Tells the observers and the unread listener anew, as after a sign-in.
     */
    public void refresh()
    {
        // Null data, so observers get no particular message or entry.
        changed(null);
    }

    /**
     * The conversation's message with the id, or null.
     */
    public MessageRecord getMsgItem(String uin, int type, long id)
    {
        return find(uin, type, id);
    }

    private MessageRecord find(String uin, int type, long id)
    {
        // Extends the conversation selection with the id as a third argument, given as text.
        return (MessageRecord) em.findBySelection(MessageRecord.class, CONVERSATION + " AND _id=?",
                new String[] {uin, String.valueOf(type), String.valueOf(id)});
    }

    private RecentUser findRecentUser(String uin, int type)
    {
        return (RecentUser) em.findBySelection(RecentUser.class, "uin=? AND type=?", args(uin, type));
    }

    private static String[] args(String uin, int type)
    {
        return new String[] {uin, String.valueOf(type)};
    }

    private void changed(Object data)
    {
        // what the message proxy read is stale now
        MsgPool.getInstance().getCache().clear();
        setChanged();
        notifyObservers(data);
        // MessageObservers hear the same data through the app's dispatch, under
        // MessageHandler.TYPE_MESSAGE_CHANGED.
        app.notifyObservers(MessageObserver.class, MessageHandler.TYPE_MESSAGE_CHANGED, true, data);
        // Read once into a local, so the lambda calls the listener found here even if the field
        // changes afterwards.
        final MsgTabUnreadListener listener = app.msgTabUnreadListener;
        if (listener != null)
        {
            // The count is taken on the calling thread and only the number is passed to the UI
            // thread.
            final int count = getUnreadCount();
            app.runOnUiThread(() -> listener.onUnreadChanged(count));
        }
    }
}
