/*
 * Holds one conversation message's fields, set mostly through init, and copies them between
 * records. The static getTableName builds a table name of the old per-conversation store.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;

/**
 * A message of a conversation: the account (selfuin), the peer (frienduin, of session type
 * istroop) and the sender.
 */
public class MessageRecord extends Entity {
    /** The msgtype of a text message. */
    public static final int MSG_TYPE_TEXT = -1000;
    /** The extraflag of a message of the account's that the back end did not take. */
    public static final int EXTRA_FLAG_SEND_FAILED = 1;

    public String selfuin;
    public String frienduin;
    public String senderuin;
    public String msg;
    public int msgtype;
    public int istroop;
    public long time;
    public long msgseq;
    public int issend;
    public boolean isread;
    public int extraflag;

    /**
     * Sets the eight core fields; issend, isread and extraflag are left as they were.
     */
    public void init(String selfuin, String frienduin, String senderuin, String msg, long time, int msgtype,
            int istroop, long msgseq) {
        this.selfuin = selfuin;
        this.frienduin = frienduin;
        this.senderuin = senderuin;
        this.msg = msg;
        this.time = time;
        this.msgtype = msgtype;
        this.istroop = istroop;
        this.msgseq = msgseq;
    }

    /**
     * The table of the old message store (StorageMessage) that holds one conversation's messages;
     * the messages of this entity are all in its own table.
     */
    public static String getTableName(String uin, int istroop) {
        // Session type 0 maps to friend, 1 to troop and any other value to discussion. For
        // example, uin "123" with istroop 1 gives "mr_troop_123", and with istroop 3000 it gives
        // "mr_discussion_123".
        return "mr_" + (istroop == 0 ? "friend" : istroop == 1 ? "troop" : "discussion") + "_" + uin;
    }

    /** Copies every field of this class from src to dest. */
    public static void copyMessageRecordBaseField(MessageRecord dest, MessageRecord src) {
        dest.init(src.selfuin, src.frienduin, src.senderuin, src.msg, src.time, src.msgtype, src.istroop, src.msgseq);
        // These three fields are outside init, so they are copied one by one. A field added to
        // this class must be added here too, or copies lose it.
        dest.issend = src.issend;
        dest.isread = src.isread;
        dest.extraflag = src.extraflag;
    }
}
