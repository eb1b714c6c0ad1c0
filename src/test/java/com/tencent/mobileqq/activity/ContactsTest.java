package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.FrameActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest
{
    /** The home screen's part: the contacts page alone under a tab host (Robolectric's). */
    public static class Host extends FrameActivity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            tabHost = new TabHost(this, null);
            setContentView(tabHost);
            tabHost.setOnTabChangedListener(this);
            addFrame(Contacts.class, new TextView(this));
            tabHost.setCurrentTab(0);
        }
    }

    private BackEnd backEnd;
    private Host host;

    @Before
    public void showTheListsOfTheBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        host = Robolectric.buildActivity(Host.class).setup().get();
        FriendListHandler friends = (FriendListHandler) app.getBusinessHandler("friendlist");
        friends.requestFriendList();
        friends.requestTroopList();
        ((DiscussionHandler) app.getBusinessHandler("discussion")).requestDiscussionList(10001L);
        Wait.until(() -> rows(R.id.elv_buddies).size() == 2 && rows(R.id.lv_troops).size() == 1
                && rows(R.id.lv_discussions).size() == 2);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private View view(int id)
    {
        return host.getCurrentFrame().findViewById(id);
    }

    /** The views that show a row's name: group, friend or troop, discussion, section header. */
    private static final int[] NAME_IDS = { R.id.group_name, R.id.text1, R.id.id_7f0a037e, R.id.id_7f0a0462 };

    /** The names the list shows, row by row, as its adapter makes the rows. */
    private List<String> rows(int listId)
    {
        ListView list = (ListView) view(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : NAME_IDS)
            {
                if (row.findViewById(id) != null)
                {
                    rows.add(((TextView) row.findViewById(id)).getText().toString());
                    break;
                }
            }
        }
        return rows;
    }

    /** Taps the row at the position of the list's adapter. */
    private void tap(int listId, int position)
    {
        ListView list = (ListView) view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void friendsShowUnderTheirGroupsAndTroopsAndDiscussionsOnTheirTabs()
    {
        assertEquals(Arrays.asList("我的好友", "同事"), rows(R.id.elv_buddies));
        tap(R.id.elv_buddies, 1);
        assertEquals(Arrays.asList("我的好友", "同事", "李四"), rows(R.id.elv_buddies));

        int troopTabs = Contacts.sTroopTabCount;
        view(R.id.rb_troop).performClick();
        assertEquals(View.VISIBLE, view(R.id.lv_troops).getVisibility());
        assertEquals(View.GONE, view(R.id.elv_buddies).getVisibility());
        assertEquals(troopTabs + 1, Contacts.sTroopTabCount);
        assertEquals(Arrays.asList("项目组"), rows(R.id.lv_troops));

        view(R.id.rb_discussion).performClick();
        assertEquals(View.VISIBLE, view(R.id.lv_discussions).getVisibility());
        assertEquals(Arrays.asList("多人聊天", "周末讨论"), rows(R.id.lv_discussions));
    }

    @Test
    public void aFriendRowOpensTheChatWithTheFriend()
    {
        tap(R.id.elv_buddies, 1);
        tap(R.id.elv_buddies, 2);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.ChatActivity", intent.getComponent().getClassName());
        assertEquals("10002", intent.getStringExtra("uin"));
        assertEquals(0, intent.getIntExtra("uintype", -1));
        assertEquals("李四", intent.getStringExtra("uinname"));
    }

    @Test
    public void searchingANameShowsTheMatch()
    {
        view(R.id.et_search_keyword).performClick();
        SearchResultDialog dialog = (SearchResultDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_search_keyword)).setText("李");

        ListView results = (ListView) dialog.findViewById(R.id.search_result_list);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("李四", ((TextView) row.findViewById(R.id.id_7f0a039e)).getText().toString());
    }
}
