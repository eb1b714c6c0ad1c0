/*
 * Shows one conversation's stored messages and deletes them one at a time or all at once.
 * doOnCreate reads the conversation from the intent, builds the adapter and calls load, which
 * queues a CursorQueryTask with the adapter, the conversation and the order "time, _id".
 * queryCursor builds the five-column rows that uiHandler's MSG_CURSOR_LOADED swaps into the
 * adapter. messageObserver calls load again on every change, so a deletion made through
 * handleMessageMenu arrives as a shorter cursor and sets the result. bindView rebuilds a
 * MessageRecord for each row on a MessageRecordTag, which the long-press menu reaches through
 * getItemHolder.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.List;

import unnamed.ChatActionOwner;
import unnamed.ChatBubbleMenuListener;
import unnamed.ChatHistoryAccess;
import unnamed.CursorQueryTask;
import unnamed.MessageRecordTag;

/**
 * A conversation's history (ChatOptionActivity opens it with the chat's "uin" and "uintype"): its
 * stored messages, oldest first, each under its sender and time (a picture as [图片]). A long press on a message offers
 * to delete it; the title bar's right button clears the whole history after a confirming sheet.
 * The list is read again whenever the messages change; the result is RESULT_OK once it lost a
 * message, so that the chat reads its messages again.
 */
public class ChatHistory extends IphoneTitleBarActivity
{
    /** The message that hands a queried cursor (or null) to the list. */
    public static final int MSG_CURSOR_LOADED = 8;

    /**
     * The conversation's uin is used for the query, for deletion and as the other side of every
     * rebuilt record.
     */
    private String uin;
    /**
     * Defaults to 0 when the caller gives no "uintype". load passes it as a string because the
     * query's selection arguments are strings.
     */
    private int uinType;
    public ChatHistoryAdapter adapter;
    private ListView listView;
    /**
     * One access object is shared by menuListener and every row's tag, so the menu and the rows
     * see the same state.
     */
    private final ChatHistoryAccess access = new ChatHistoryAccess();
    private final ChatBubbleMenuListener menuListener = new ChatBubbleMenuListener(this, access);

    /**
     * Bound to the main looper, so changeCursor runs on the UI thread whichever thread posts the
     * message.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_CURSOR_LOADED)
            {
                // Once finishing, the adapter takes no more cursors, so the one in the message is
                // closed here. doOnDestroy only closes the cursor the adapter already holds.
                if (isFinishing())
                {
                    if (msg.obj != null)
                    {
                        ((Cursor) msg.obj).close();
                    }
                    return;
                }
                // Compares row counts across the swap. For example, 10 rows before and 9 after a
                // deletion sets RESULT_OK. The first load from 0 rows, or any growth, leaves the
                // result alone, and nothing resets it once set.
                int before = adapter.getCount();
                // CursorAdapter.changeCursor closes the previous cursor, so each reload frees the
                // last one.
                adapter.changeCursor((Cursor) msg.obj);
                if (adapter.getCount() < before)
                {
                    setResult(RESULT_OK);
                }
                // The rows are ordered by time ascending, so the last position is the newest
                // message.
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    };

    private final MessageObserver messageObserver = new MessageObserver()
    {
        @Override
        protected void onMessagesChanged()
        {
            load();
        }
    };

    /**
     * The history's rows, read from the cursor that queryCursor gives.
     */
    public class ChatHistoryAdapter extends CursorAdapter
    {
        public final ChatHistory chatHistory = ChatHistory.this;
        public final Context context;

        ChatHistoryAdapter(Context context)
        {
            // Starts with no cursor and no flags, so there is no auto-requery: rows arrive only
            // through changeCursor.
            super(context, null, 0);
            this.context = context;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_history_item, parent, false);
            // The same listener takes both the long press and the touches that come before it.
            view.setOnLongClickListener(menuListener);
            view.setOnTouchListener(menuListener);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            // A fresh tag on every bind, because recycled views would otherwise keep the previous
            // row's record.
            MessageRecordTag tag = new MessageRecordTag(chatHistory, access);
            tag.record = new MessageRecord();
            // Indexes 1 to 4 follow queryCursor's column order: senderuin, msg, time, msgtype.
            // Index 0 is _id.
            tag.record.init(app.getCurrentAccountUin(), uin, cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                    cursor.getInt(4), uinType, 0);
            tag.record.setId(cursor.getLong(0));
            view.setTag(tag);
            // time is in seconds; multiplying by 1000 gives milliseconds, so a time of 60 becomes
            // 60000. "kk" prints the hour as 1 to 24.
            String time = DateFormat.format("yyyy-MM-dd kk:mm", tag.record.time * 1000).toString();
            ((TextView) view.findViewById(R.id.chat_history_sender)).setText(app.getNickName(tag.record.senderuin) + "  " + time);
            // Pictures and emoticons both show the image string instead of their text.
            boolean picture = tag.record.msgtype == MessageHandler.MSG_TYPE_PIC || tag.record.msgtype == MessageHandler.MSG_TYPE_EMO;
            ((TextView) view.findViewById(R.id.chat_history_content)).setText(picture ? getString(R.string.image) : tag.record.msg);
        }
    }

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        uin = getIntent().getStringExtra("uin");
        uinType = getIntent().getIntExtra("uintype", 0);
        setContentView(R.layout.chat_history);
        setTitle(R.string.chat_history_title);
        listView = (ListView) findViewById(R.id.chat_history_list);
        listView.setEmptyView(findViewById(R.id.chat_history_empty));
        adapter = new ChatHistoryAdapter(this);
        listView.setAdapter(adapter);
        setRightButton(R.string.chat_history_clear, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new ChatActionOwner(app, ChatHistory.this, uin).showClearHistorySheet();
            }
        });
        // The observer is added before the first load, so a change during that query triggers
        // another load.
        addObserver(messageObserver);
        load();
        return true;
    }

    @Override
    protected void doOnDestroy()
    {
        super.doOnDestroy();
        // Passing null makes the adapter close the last cursor it held.
        adapter.changeCursor(null);
    }

    /**
     * Queries the messages off the main thread; the list takes the cursor through uiHandler.
     */
    private void load()
    {
        app.executeInBackground(new CursorQueryTask(adapter, uin, String.valueOf(uinType), "time, _id"));
    }

    /**
     * The conversation's messages in the given order, as rows of _id, sender uin, text, time
     * (seconds) and type.
     */
    public Cursor queryCursor(String uin, String uinType, String orderBy)
    {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        List list = em.query(MessageRecord.class, "frienduin=? AND istroop=?", new String[] {uin, uinType}, orderBy, null);
        // The entity manager is closed before the records are read. The rows are copied from the
        // returned list, not from a live database cursor.
        em.close();
        // CursorAdapter needs the "_id" column. The column order here is the one bindView indexes.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "senderuin", "msg", "time", "msgtype"});
        // A null result leaves the cursor empty, so the list shows its empty view.
        if (list != null)
        {
            for (Object entity : list)
            {
                MessageRecord record = (MessageRecord) entity;
                cursor.addRow(new Object[] {record.getId(), record.senderuin, record.msg, record.time, record.msgtype});
            }
        }
        return cursor;
    }

    /**
     * The tag of a history row: its MessageRecordTag.
     */
    public static Object getItemHolder(View view)
    {
        // Returns whatever bindView last set, or null for a view that was never bound.
        return view.getTag();
    }

    /**
     * The long-press menu's one item: deletes the message.
     */
    public void handleMessageMenu(MessageRecord record)
    {
        // A null record is ignored. The list follows through messageObserver once the removal is
        // reported as a change.
        if (record != null)
        {
            app.getMessageFacade().removeMessage(uin, uinType, record.getId());
        }
    }
}
