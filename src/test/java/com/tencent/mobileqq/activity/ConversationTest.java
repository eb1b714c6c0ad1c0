/*
 * Tests the home screen's conversation list and plugin page, hosted in a small FrameActivity
 * subclass that builds its own TabHost. Setup signs in 10002 and waits for its friend and troop
 * lists so rows can show names. It then signs in 10001, which sends every test message through
 * send. The rows name the sender 10001 and open a chat with 10001, so the list shows conversations
 * as the receiving account sees them. The tests cover an unread row and its click, the empty hint
 * and a troop row's text, pinning a row to the top across newer messages and a recreated activity,
 * and the plugin page's counters.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.activity.recent.RecentItemBaseBuilder;
import com.tencent.mobileqq.app.FrameActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.MessageService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest
{
    /** The home screen's part: pages under tabs, as FrameActivity.addFrame hosts them. */
    public static class Home extends FrameActivity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            tabHost = new TabHost(this, null);
            tabHost.setId(android.R.id.tabhost);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            TabWidget tabs = new TabWidget(this);
            tabs.setId(android.R.id.tabs);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.tabcontent);
            column.addView(tabs);
            column.addView(content);
            tabHost.addView(column);
            setContentView(tabHost);
            // setup finds the tab widget and content by those ids, so it must run after the views
            // are attached.
            tabHost.setup();
            tabHost.setOnTabChangedListener(this);
            addFrame(Conversation.class, new TextView(this));
            addFrame(Leba.class, new TextView(this));
            // Android's TabHost tells its listener of the first tab added; Robolectric's does not.
            onTabChanged(tabHost.getCurrentTabTag());
        }    }

    private SignedIn accounts;
    private QQAppInterface li;
    private QQAppInterface zhang;
    private Home home;

    @Before
    public void signInAndShowTheHomeScreen() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new MessageService()).add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        li = accounts.account("10002");
        FriendsManagerImp friends = (FriendsManagerImp) li.getManager(8);
        ((FriendListHandler) li.getBusinessHandler(1)).requestFriendList();
        ((FriendListHandler) li.getBusinessHandler(1)).requestTroopList();
        Wait.until(() -> friends.isFriendListReady() && friends.findTroopInfo("20001") != null);
        zhang = accounts.account("10001");
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        accounts.stop();
    }

    private ListView list()
    {
        // The list is read from whichever frame is current, so it follows tab switches and a
        // recreated Home.
        return (ListView) home.getCurrentFrame().findViewById(R.id.recent_list);
    }

    private String row(int position, int... ids)
    {
        return row(list(), position, ids);
    }

    /** The texts of the row's views, each followed by '|'. */
    public static String row(ListView list, int position, int... ids)
    {
        // A null convertView makes the adapter build a fresh row, so the texts reflect current
        // data without any layout; ids for a title "a" and a message "b" give "a|b|".
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : ids)
        {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    private void send(String peer, int type, String text) throws InterruptedException
    {
        MessageRecord record = new MessageRecord();
        record.init(null, peer, null, text, 0, MessageRecord.MSG_TYPE_TEXT, type, 0);
        zhang.getMessageFacade().sendMessage(record, null);
        // Before any message, the only item is the empty hint, which is not a RecentBaseData. For
        // later sends this holds already, so callers then wait for specific content.
        Wait.until(() -> list().getAdapter().getItem(0) instanceof RecentBaseData);
    }

    @Test
    public void aMessageToTheAccountShowsAsAnUnreadRowThatOpensItsChat() throws Exception
    {
        send("10002", MessageHandler.UIN_TYPE_FRIEND, "你好");

        assertEquals("张三|你好|1|", row(0, R.id.recent_item_title, R.id.recent_item_msg, R.id.recent_item_unread));
        list().performItemClick(null, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("uin"));
        assertEquals(0, chat.getIntExtra("uintype", -1));
        assertEquals("张三", chat.getStringExtra("uinname"));
    }

    @Test
    public void anEmptyListShowsItsHintAndATroopRowNamesWhoSpoke() throws Exception
    {
        // An empty list still has one row: the hint TextView.
        assertEquals(1, list().getCount());
        assertEquals("暂无会话", ((TextView) list().getAdapter().getView(0, null, list())).getText().toString());

        send("20001", MessageHandler.UIN_TYPE_TROOP, "开会");

        // A troop row's message is prefixed by the speaker's name and a colon.
        assertEquals("项目组|张三: 开会|", row(0, R.id.recent_item_title, R.id.recent_item_msg));
    }

    @Test
    public void aConversationStuckToTheTopStaysFirstAfterNewerMessagesAndANewStart() throws Exception
    {
        send("10002", MessageHandler.UIN_TYPE_FRIEND, "你好");
        // The pause gives the troop message a later time than the friend message, so it sorts
        // first.
        Thread.sleep(1000);
        send("20001", MessageHandler.UIN_TYPE_TROOP, "开会");
        Wait.until(() -> list().getCount() == 2);
        assertEquals("项目组|张三|", row(0, R.id.recent_item_title) + row(1, R.id.recent_item_title));

        // The long-click listener is called directly on the friend row at position 1 and must
        // consume the event. The pin item is then found by MENU_ITEM_TAG in a freshly built row,
        // and its content description is its label.
        assertEquals(true, list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 0));
        View stick = list().getAdapter().getView(1, null, list()).findViewWithTag(RecentItemBaseBuilder.MENU_ITEM_TAG);
        assertEquals("置顶", stick.getContentDescription().toString());
        stick.performClick();
        assertEquals("张三|项目组|", row(0, R.id.recent_item_title) + row(1, R.id.recent_item_title));

        // A newer troop message would normally move the troop first; the pinned friend row must
        // stay on top.
        send("20001", MessageHandler.UIN_TYPE_TROOP, "散会");
        Wait.until(() -> row(1, R.id.recent_item_msg).contains("散会"));
        assertEquals("张三|项目组|", row(0, R.id.recent_item_title) + row(1, R.id.recent_item_title));

        home.finish();
        // Recreating Home reloads the list, so the pin must have been stored, not only held by the
        // old adapter.
        home = Robolectric.buildActivity(Home.class).setup().get();
        Wait.until(() -> list().getCount() == 2 && "张三|".equals(row(0, R.id.recent_item_title)));
        assertEquals("张三|项目组|", row(0, R.id.recent_item_title) + row(1, R.id.recent_item_title));
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        View cancel = list().getAdapter().getView(0, null, list()).findViewWithTag(RecentItemBaseBuilder.MENU_ITEM_TAG);
        assertEquals("取消置顶", cancel.getContentDescription().toString());
        // Unpinning restores time order, with the newer troop conversation first.
        cancel.performClick();
        assertEquals("项目组|张三|", row(0, R.id.recent_item_title) + row(1, R.id.recent_item_title));
    }

    @Test
    public void thePluginPageCountsWhatItOpens()
    {
        // The counters are static, so they are zeroed before this test counts.
        Leba.sOnlineFriendEnterCount = 0;
        Leba.sPluginMgrClickCount = 0;
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        home.getCurrentFrame().findViewById(R.id.leba_online_friends).performClick();
        home.getCurrentFrame().findViewById(R.id.leba_plugin_manage).performClick();

        assertEquals(1, Leba.sOnlineFriendEnterCount);
        assertEquals(1, Leba.sPluginMgrClickCount);
        // Intents are read back newest first here, so the plugin manager's start comes before the
        // online friends one.
        assertEquals("com.tencent.mobileqq.activity.PlugMgrActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.tencent.mobileqq.activity.OnlineFriendsActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
