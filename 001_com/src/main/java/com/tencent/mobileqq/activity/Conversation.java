package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.ConversationDataFactory;
import com.tencent.mobileqq.activity.recent.RecentAdapter;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.model.FriendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's first page: the account's recent conversations, latest first, each with its
 * name, last message, time and unread count. The list is read again when the page comes to the
 * front, when the messages change, and when another screen sends MSG_REFRESH to the handler the
 * runtime keeps for this class. A row opens its chat.
 */
public class Conversation extends Frame implements AdapterView.OnItemClickListener {
    public static final int MSG_REFRESH = 1009;

    private RecentAdapter adapter;

    private final MessageObserver messageObserver = new MessageObserver() {
        @Override
        protected void onMessagesChanged() {
            refresh();
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refresh();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.conversation, null);
    }

    @Override
    protected String getTitle() {
        return activity.getString(R.string.conversation_title);
    }

    @Override
    protected void onCreate() {
        adapter = new RecentAdapter(activity, app);
        ListView list = (ListView) findViewById(R.id.recent_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        listen();
    }

    private void listen() {
        app.addObserver(messageObserver);
        app.registerHandler(Conversation.class, handler);
    }

    private void stopListening() {
        app.removeObserver(messageObserver);
        app.unregisterHandler(Conversation.class);
    }

    /**
     * Reads the recent conversations again; with none, the list shows its hint.
     */
    @Override
    protected void refresh() {
        List<RecentUser> users = ((FriendManager) app.getManager(8)).getRecentUsers();
        List<Object> items = new ArrayList<Object>();
        ConversationDataFactory.fillRecentDataList(users, app, activity, items, users.size());
        if (items.isEmpty()) {
            items.add(Integer.valueOf(0));
        }
        adapter.setDataList(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (item instanceof RecentBaseData) {
            RecentBaseData data = (RecentBaseData) item;
            // the system conversation (friend and troop requests) has its own screen
            Intent intent = new Intent(activity, FriendListHandler.SYSTEM_MSG_UIN.equals(data.getRecentUserUin())
                    ? SystemMsgActivity.class : ChatActivity.class);
            intent.putExtra("uin", data.getRecentUserUin());
            intent.putExtra("uintype", data.getRecentUserType());
            intent.putExtra("uinname", data.title);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onAccountChanged() {
        stopListening();
        super.onAccountChanged();
        adapter = new RecentAdapter(activity, app);
        ((ListView) findViewById(R.id.recent_list)).setAdapter(adapter);
        listen();
    }

    @Override
    protected void onDestroy() {
        stopListening();
        handler.removeCallbacksAndMessages(null);
    }
}
