package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.aio.ChatAdapter1;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.MessageRecord;

/**
 * The chat with one friend (uintype 0), troop (1) or discussion (3000): the intent's "uin",
 * "uintype" and "uinname" (the title). It lists the conversation's messages, sends the text typed
 * below them through the message facade and shows each message as it is stored; while the screen
 * is in front the conversation stays read. A chat opened again with CLEAR_TOP and SINGLE_TOP comes
 * back through onNewIntent with the new conversation.
 */
public class ChatActivity extends IphoneTitleBarActivity
{
    protected SessionInfo sessionInfo;
    private ChatAdapter1 adapter;
    private ListView listView;
    private EditText input;

    private final MessageObserver messageObserver = new MessageObserver()
    {
        @Override
        protected void onMessagesChanged()
        {
            refresh();
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        listView = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ChatAdapter1(this, app);
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                send();
            }
        });
        initSession(getIntent());
        addObserver(messageObserver);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        initSession(intent);
    }

    /**
     * Reads the conversation from the intent; onResume then shows its messages.
     */
    protected void initSession(Intent intent)
    {
        sessionInfo = new SessionInfo();
        sessionInfo.friendUin = intent.getStringExtra("uin");
        sessionInfo.curType = intent.getIntExtra("uintype", 0);
        sessionInfo.curFriendNick = intent.getStringExtra("uinname");
        setTitle(sessionInfo.curFriendNick);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refresh();
    }

    /**
     * Shows the conversation's messages, the newest at the bottom, and marks them read while the
     * screen is in front.
     */
    private void refresh()
    {
        QQMessageFacade facade = app.getMessageFacade();
        if (sTopActivity == this)
        {
            facade.markConversationRead(sessionInfo.friendUin, sessionInfo.curType);
        }
        adapter.setMessages(facade.getAllMessages(sessionInfo.friendUin, sessionInfo.curType));
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * The conversation's history was cleared elsewhere (ChatActionSheetListener): shows it empty.
     */
    public void onHistoryCleared(String uin)
    {
        refresh();
    }

    /**
     * Sends the typed text; the facade stores it, which shows it, and marks it failed if the back
     * end refuses it.
     */
    private void send()
    {
        String text = input.getText().toString();
        if (text.trim().length() == 0)
        {
            return;
        }
        MessageRecord record = new MessageRecord();
        record.init(app.getCurrentAccountUin(), sessionInfo.friendUin, null, text, 0, MessageRecord.MSG_TYPE_TEXT,
                sessionInfo.curType, 0);
        input.setText("");
        app.getMessageFacade().sendMessage(record, null);
    }
}
