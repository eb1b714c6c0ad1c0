/*
 * The recent-conversations page of the home screen. onCreate sets up the list and calls listen,
 * which registers the sticky-top manager, messageObserver and the handler. refresh rebuilds the
 * rows from the recent users, flags each row's menu by its sticky state, sorts the stuck rows to
 * the top and hands them to RecentAdapter. A tap goes to onItemClick; a long press opens a row's
 * menu by recording its position in the adapter, and onClick acts on that menu. stopListening
 * undoes listen on destroy and on an account change, after which the account change builds a new
 * adapter and listens again.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.hrtx.pluginframework.PluginManager;
import com.tencent.mobileqq.activity.recent.ConversationDataFactory;
import com.tencent.mobileqq.activity.recent.ConversationStickyTopManager;
import com.tencent.mobileqq.activity.recent.RecentAdapter;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.activity.recent.data.RecentItemChatMsgData;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.activity.recent.RecentItemBaseBuilder;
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
 * runtime keeps for this class. A row opens its chat, a plugin's row the plugin's page; a long
 * press opens its menu, which sticks the conversation to the top of the list or takes it off
 * (ConversationStickyTopManager).
 */
public class Conversation extends Frame implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        View.OnClickListener {
    /**
     * Public so other screens can send it to the handler registered under this class.
     */
    public static final int MSG_REFRESH = 1009;
    /** A row's menu flags (RecentBaseData.menuFlag): stick to the top, or take off the top. */
    private static final int MENU_STICKY_TOP = 4096;
    private static final int MENU_CANCEL_STICKY_TOP = 8192;

    private RecentAdapter adapter;
    private ConversationStickyTopManager stickyTopManager;

    private final MessageObserver messageObserver = new MessageObserver() {
        @Override
        protected void onMessagesChanged() {
            refresh();
        }
    };

    /**
     * On the main looper, so a MSG_REFRESH sent from any thread refreshes on the UI thread.
     */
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
        ((TextView) findViewById(R.id.ivTitleName)).setText(getTitle());
        // The page's title bar has no left button.
        findViewById(R.id.ivTitleBtnLeft).setVisibility(View.GONE);
        adapter = new RecentAdapter(activity, app, this);
        ListView list = (ListView) findViewById(R.id.recent_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        listen();
    }

    /**
     * The sticky-top manager's observer goes first, so that the list read on a change sees the
     * stored sticky rows; the messages are told anew to read them now.
     */
    private void listen() {
        stickyTopManager = ConversationStickyTopManager.getInstance();
        stickyTopManager.addObserver(app);
        app.addObserver(messageObserver);
        app.getMessageFacade().refresh();
        app.registerHandler(Conversation.class, handler);
    }

    /**
     * Undoes listen's registrations. The adapter is released as well, because an account change
     * replaces it.
     */
    private void stopListening() {
        app.removeObserver(messageObserver);
        app.unregisterHandler(Conversation.class);
        stickyTopManager.release();
        adapter.release();
    }

    /**
     * Reads the recent conversations again; with none, the list shows its hint.
     */
    @Override
    protected void refresh() {
        List<RecentUser> users = ((FriendManager) app.getManager(8)).getRecentUsers();
        List<Object> items = new ArrayList<Object>();
        // The user count is passed as the limit, so every recent user is asked for as a row.
        ConversationDataFactory.fillRecentDataList(users, app, activity, items, users.size());
        for (Object item : items) {
            RecentBaseData data = (RecentBaseData) item;
            data.menuFlag = stickyTopManager.isStickyTop(data.getRecentUserUin(), data.getRecentUserType()) ? MENU_CANCEL_STICKY_TOP : MENU_STICKY_TOP;
        }
        // Sorted only after the flags are set, so a row's menu matches its place in the list.
        stickyTopManager.sortStickyTopList(items);
        // Closes any open row menu, since the sort can move the row it was opened on.
        adapter.menuOpenedPosition = -1;
        // The lone Integer row is not RecentBaseData, so onItemClick and onItemLongClick ignore
        // it.
        if (items.isEmpty()) {
            items.add(Integer.valueOf(0));
        }
        adapter.setDataList(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (!(item instanceof RecentBaseData)) {
            return;
        }
        RecentBaseData data = (RecentBaseData) item;
        // a plugin's row opens its page: the mail box, an enterprise plugin's messages, or the entry
        // screen plugins.json names
        int pluginType = data instanceof RecentItemChatMsgData ? ((RecentItemChatMsgData) data).pluginType : 0;
        BmqqPluginManager plugins = (BmqqPluginManager) app.getManager(69);
        if (plugins.isExmailType(pluginType)) {
            plugins.openExmailActivity(activity, pluginType);
        } else if (pluginType != 0 && plugins.isPluginKey(data.getRecentUserUin())) {
            plugins.openPluginActivity(activity, pluginType);
        } else if (pluginType != 0) {
            PluginManager pluginManager = BaseApplicationImpl.getPluginManager();
            pluginManager.launchActivity(pluginManager.getEnterActivity(pluginType));
        } else {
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(adapter.getItem(position) instanceof RecentBaseData)) {
            return false;
        }
        // Records the row whose menu the adapter draws, and redraws the list. Returning true
        // consumes the press, so no item click follows it.
        adapter.menuOpenedPosition = position;
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * A tap on an item of a row's menu, which carries the row's position and the item's title.
     */
    @Override
    public void onClick(View v) {
        // The menu item's view carries the row position and its title resource as tags; the
        // position indexes the adapter's list.
        RecentBaseData data = (RecentBaseData) adapter.getItem((Integer) v.getTag(RecentItemBaseBuilder.TAG_POSITION));
        int title = (Integer) v.getTag(RecentItemBaseBuilder.TAG_TITLE_RES);
        // menuTitleResIds[2] sticks the row and [3] unsticks it. Any other title only refreshes.
        if (title == RecentItemBaseBuilder.menuTitleResIds[2]) {
            stickyTopManager.setStickyTop(app, data.getRecentUserUin(), data.getRecentUserType());
        } else if (title == RecentItemBaseBuilder.menuTitleResIds[3]) {
            stickyTopManager.cancelStickyTop(app, data.getRecentUserUin(), data.getRecentUserType());
        }
        // refresh also closes the menu by resetting menuOpenedPosition.
        refresh();
    }

    @Override
    protected void onAccountChanged() {
        // The observers come off the current app before the super call; listen registers them
        // again after it.
        stopListening();
        super.onAccountChanged();
        adapter = new RecentAdapter(activity, app, this);
        ((ListView) findViewById(R.id.recent_list)).setAdapter(adapter);
        listen();
    }

    @Override
    protected void onDestroy() {
        stopListening();
        // Drops pending MSG_REFRESH messages, so none reaches refresh after the adapter is
        // released.
        handler.removeCallbacksAndMessages(null);
    }
}
