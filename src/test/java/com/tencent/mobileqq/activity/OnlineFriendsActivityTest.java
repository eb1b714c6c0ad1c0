/*
 * Brings account 10003 online through a runtime of its own. Then, as account 10001, it opens the
 * online-friends screen. The screen must list only that friend, in the first of two groups, open a
 * chat with him, and find friend 10002 through the search dialog. @After destroys the 10003
 * runtime, exits the application and stops the back end.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class OnlineFriendsActivityTest
{
    private BackEnd backEnd;
    private QQAppInterface wang;

    @After
    public void stop() throws Exception
    {
        wang.onDestroy();
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void theFriendsOnlineShowByGroupAndOpenTheirChat() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        wang = new QQAppInterface(BaseApplicationImpl.getApplication(), "10003");
        ((FriendListHandler) wang.getBusinessHandler(1)).requestFriendList();
        Wait.until(() -> backEnd.isOnline("10003"));
        BaseApplicationImpl.getApplication().createAppRuntime("10001");

        OnlineFriendsActivity online = Robolectric.buildActivity(OnlineFriendsActivity.class).setup().get();
        TextView title = (TextView) online.findViewById(R.id.ivTitleName);
        // The title's count arrives after setup, so the test polls it before asserting it.
        Wait.until(() -> "在线好友(1)".equals(title.getText().toString()));
        assertEquals("在线好友(1)", title.getText().toString());
        ExpandableListAdapter friends = online.friendsAdapter;
        assertEquals(2, friends.getGroupCount());
        assertEquals(1, friends.getChildrenCount(0));
        assertEquals(0, friends.getChildrenCount(1));
        ExpandableListView list = (ExpandableListView) online.findViewById(R.id.friend_pull_refresh_list);
        // The child view comes straight from the adapter; only the name in text1 is read from it.
        TextView name = (TextView) friends.getChildView(0, 0, true, null, list).findViewById(R.id.text1);
        assertEquals("王五", name.getText().toString());

        list.expandGroup(0);
        // A null view is enough for the click, and the position comes from packed (0, 0) after
        // group 0 has been expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent chat = shadowOf(online).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("uin"));

        online.findViewById(R.id.et_search_keyword).performClick();
        OnlineFriendsActivity.SearchDialog search = (OnlineFriendsActivity.SearchDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("li");
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        assertEquals(1, results.getAdapter().getCount());
        // Clicking the single result starts a chat whose uin extra is 10002.
        results.performItemClick(null, 0, 0);
        assertEquals("10002", shadowOf(online).getNextStartedActivity().getStringExtra("uin"));
    }
}
