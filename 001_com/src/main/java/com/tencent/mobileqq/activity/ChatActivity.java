package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
        sendForwarded(intent);
    }

    /**
     * Sends, once, what the chat was opened to pass on: a text forwarded from another screen
     * (forward_text, forward_type -1) or a share from another app (ShareActivity: its link and
     * comment).
     */
    private void sendForwarded(Intent intent)
    {
        String text = null;
        if (intent.getIntExtra("forward_type", 0) == -1)
        {
            text = intent.getStringExtra("forward_text");
        } else if (intent.hasExtra("res_share_id"))
        {
            String url = intent.getStringExtra("res_detail_url");
            String comment = intent.getStringExtra("share_comment_message");
            text = TextUtils.isEmpty(comment) ? url : TextUtils.isEmpty(url) ? comment : url + "\n" + comment;
        }
        intent.removeExtra("forward_type");
        intent.removeExtra("res_share_id");
        if (!TextUtils.isEmpty(text))
        {
            sendText(text);
        }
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
        input.setText("");
        sendText(text);
    }

    private void sendText(String text)
    {
        MessageRecord record = new MessageRecord();
        record.init(app.getCurrentAccountUin(), sessionInfo.friendUin, null, text, 0, MessageRecord.MSG_TYPE_TEXT,
                sessionInfo.curType, 0);
        app.getMessageFacade().sendMessage(record, null);
    }
}
