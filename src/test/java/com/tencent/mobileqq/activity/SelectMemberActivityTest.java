/*
 * Exercises the member picker from its entrances: the add-contact page's discussion row, the
 * troop-creation page's invite link and a discussion's settings. It also covers its tabs: friend
 * groups, a troop's members, the organisation and search. Setup signs in 10001 with its friends
 * through SignedIn and waits until its friend list, troop 20001 and account authority 1 are in
 * place. open builds the picker from whatever its caller started, tapFriend and memberRows read
 * its lists, and confirm finds the title bar's count button. The tests check the count label, the
 * picker's result extras and what the other signed-in accounts then store.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.hrtx.activity.OrganizationActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.BmqqService;
import server.ContactService;
import server.MemberService;
import server.SignedIn;
import server.State;
import server.Wait;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest
{
    /**
     * Started in setup, and stopped with the SignedIn accounts.
     */
    private BackEnd backEnd;
    private SignedIn accounts;
    private QQAppInterface zhang;
    /**
     * Set by open; every helper that reads the picker needs open to have run.
     */
    private SelectMemberActivity picker;

    @Before
    public void signInTheAccountWithItsFriends() throws Exception
    {
        // start(0) binds a free port, which serverPort must hold before any account signs in.
        backEnd = BackEnd.load().add(new ContactService()).add(new MemberService()).add(new BmqqService());
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        // 10001 is the account that opens the picker in every test.
        zhang = accounts.account("10001");
        // the friend groups show for an account the enterprise sign-in gave that authority
        Wait.until(() -> friends(zhang).isFriendListReady() && friends(zhang).findTroopInfo("20001") != null
                && zhang.getApp().getSharedPreferences("10001", 0).getLong("account_authority", 0L) == 1L);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // Stops the signed-in accounts; the back end passed to SignedIn is not stopped here
        // directly.
        accounts.stop();
    }

    private static FriendsManagerImp friends(QQAppInterface app)
    {
        return (FriendsManagerImp) app.getManager(8);
    }

    /** The troop's stored members; none before the first is stored (the query then gives null). */
    private static int troopMembers(QQAppInterface app, String troopUin)
    {
        List<?> members = app.getEntityManagerFactory().createEntityManager().query(TroopMemberInfo.class, "troopuin=?", new String[] { troopUin }, null, null);
        // A null result from the query counts as zero stored members, so a wait on the count can
        // start before anything is stored.
        return members == null ? 0 : members.size();
    }

    /** Lets the screen's timers and animations run for the time. */
    private static void pass(int millis)
    {
        // idleFor advances the main looper's clock by the time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the picker as the screen that starts it asks for it. */
    private void open(Activity caller)
    {
        // The caller has already asked to start the picker; its intent carries the entrance's
        // extras.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        picker = Robolectric.buildActivity(SelectMemberActivity.class, intent).setup().get();
        // Lets the picker's opening animations and posted work finish before it is tapped.
        pass(200);
    }

    /** Taps the friend of the name in the opened friend groups. */
    private void tapFriend(String name)
    {
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.contact_list);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++)
        {
            // Every group is expanded so each friend's row can be laid out.
            list.expandGroup(group);
        }
        pass(50);
        // Only laid-out children are searched, so a friend scrolled out of view is reported as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++)
        {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.name);
            if (text != null && name.equals(text.getText().toString()))
            {
                // getPositionForView gives the flat position of a child row, which is what
                // performItemClick needs.
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The title bar's confirm view that shows. */
    private TextView confirm()
    {
        ViewGroup bar = (ViewGroup) picker.findViewById(R.id.navigation_bar);
        // Scanning from the last child finds the right-hand view before the title and other text
        // views ahead of it; hidden or disabled ones are skipped.
        for (int i = bar.getChildCount() - 1; i >= 0; i--)
        {
            if (bar.getChildAt(i) instanceof TextView && bar.getChildAt(i).getVisibility() == View.VISIBLE && bar.getChildAt(i).isEnabled())
            {
                return (TextView) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no confirm shows");
    }

    @Test
    public void choosingMembersMakesADiscussionThatEachMemberSees() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        QQAppInterface wang = accounts.account("10003");
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // The create-discussion row starts the picker in discussion mode.
        add.findViewById(R.id.create_discussion_layout).performClick();
        open(add);

        tapFriend("李四");
        tapFriend("王五");
        // The label counts the chosen friends: two taps give "(2)".
        assertEquals("开始(2)", confirm().getText().toString());
        confirm().performClick();
        Wait.until(() -> picker.isFinishing());

        String roomId = shadowOf(picker).getResultIntent().getStringExtra("roomId");
        // The new discussion's id comes back as roomId in the picker's result.
        assertEquals("30002", roomId);
        DiscussionInfo made = friends(zhang).findDiscussionInfo(roomId);
        // The discussion is named by the account and then the chosen friends in tap order, joined
        // with 、.
        assertEquals("张三、李四、王五", made.discussionName);
        // 10002 and 10003 learn of the discussion through their own runtimes, so the test waits
        // for both.
        Wait.until(() -> friends(li).findDiscussionInfo(roomId) != null && friends(wang).findDiscussionInfo(roomId) != null);
        assertEquals("张三、李四、王五", friends(wang).findDiscussionInfo(roomId).discussionName);
        // The member list fills later than the discussion itself; three members are the account
        // and its two friends.
        Wait.until(() -> friends(zhang).getDiscussionMemberList(roomId).size() == 3);
        assertEquals(3, friends(zhang).getDiscussionMemberList(roomId).size());
    }

    @Test
    public void friendsInvitedFromTheCreateTroopPageBecomeMembersOfTheNewTroop() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        TroopSeedActivity.startTroopSeedActivityForResult(contacts, 1, "联系人");
        TroopSeedActivity seed = Robolectric.buildActivity(TroopSeedActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        // The page's WebViewClient takes the create_group link; its gn parameter gives the new
        // troop its name.
        shadowOf(seed.webView).getWebViewClient().shouldOverrideUrlLoading(seed.webView, AppSetting.localUrl("http://qun.example/create_group?gn=abc&t=1"));
        // The troop is created on the back end before the invite link can name it.
        Wait.until(() -> seed.seedInfo.getTroopInfo() != null);

        // The invite_member link opens the picker from the troop-creation screen.
        shadowOf(seed.webView).getWebViewClient().shouldOverrideUrlLoading(seed.webView, AppSetting.localUrl("http://qun.example/invite_member?"));
        open(seed);
        assertEquals("邀请群成员", ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString());
        tapFriend("李四");
        // In this mode the label reads 确定 rather than 开始, with the same count.
        assertEquals("确定(1)", confirm().getText().toString());
        confirm().performClick();

        // The picker finishes at once on confirm, with no wait.
        assertTrue(picker.isFinishing());
        // 10002 sees the new troop 20003 under the name from gn.
        Wait.until(() -> friends(li).findTroopInfo("20003") != null);
        assertEquals("abc", friends(li).findTroopInfo("20003").troopname);
        // The stored members are the creator and the one invited friend.
        Wait.until(() -> troopMembers(zhang, "20003") == 2);
        assertEquals(2, troopMembers(zhang, "20003"));
    }

    @Test
    public void aMemberAddedToADiscussionFromItsSettingsSeesIt() throws Exception
    {
        QQAppInterface wang = accounts.account("10003");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // the discussion settings' add cell, for 周末讨论 whose members are 张三 and 李四
        settings.startActivityForResult(new Intent(settings, SelectMemberActivity.class).putExtra("param_type", 3000)
                .putExtra("param_subtype", 1).putExtra("param_entrance", 2).putExtra("param_groupcode", "30001")
                .putStringArrayListExtra("param_uinlist", new ArrayList<String>(Arrays.asList("10001", "10002"))), 2);
        // The picker is opened with the discussion's id 30001 and its existing members 10001 and
        // 10002, so only 10003 is chosen.
        open(settings);
        tapFriend("王五");
        confirm().performClick();
        Wait.until(() -> picker.isFinishing());

        // The result echoes the discussion's id and the subtype it was opened with.
        assertEquals("30001", shadowOf(picker).getResultIntent().getStringExtra("roomId"));
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("param_subtype", -1));
        Wait.until(() -> friends(wang).findDiscussionInfo("30001") != null);
        assertEquals("周末讨论", friends(wang).findDiscussionInfo("30001").discussionName);
        // The discussion's members grow to three: the two it had and the one added.
        assertEquals(3, friends(zhang).getDiscussionMemberList("30001").size());
    }

    /** The names the member list shows, row by row, dividers as their letter. */
    private List<String> memberRows()
    {
        ListView list = (ListView) picker.findViewById(R.id.troop_member_list_view);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            // A row shows a member's name or, for a divider, its letter; a row with neither is
            // left out.
            TextView name = (TextView) row.findViewById(row.findViewById(R.id.name) != null ? R.id.name : R.id.tv_index);
            if (name != null)
            {
                rows.add(name.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void aTroopsMembersListUnderTheirLettersAndOneChosenThereJoinsTheDiscussion() throws Exception
    {
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.create_discussion_layout).performClick();
        open(add);
        // The troop tab retitles the picker and lists the account's troops.
        picker.findViewById(R.id.btn_troop).performClick();
        pass(400);
        ListView troops = (ListView) picker.findViewById(R.id.troop_list);
        assertEquals("群", ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString());
        // Tapping the first troop opens its member list; the wait covers its members being
        // fetched.
        troops.performItemClick(troops.getChildAt(0), 0, 0);
        pass(400);
        Wait.until(() -> memberRows().size() == 3);

        // 李四 and 王五 by their names in the troop, under X, the account itself left out
        assertEquals(Arrays.asList("X", "小李", "小王"), memberRows());
        ListView members = (ListView) picker.findViewById(R.id.troop_member_list_view);
        // Header views shift list positions, so header count + 2 is the third row after them: with
        // rows "X", 小李, 小王 it chooses 小王, that is 10003.
        members.performItemClick(null, members.getHeaderViewsCount() + 2, 0);
        confirm().performClick();
        Wait.until(() -> picker.isFinishing());

        String roomId = shadowOf(picker).getResultIntent().getStringExtra("roomId");
        // Only the account and the one chosen member name the discussion.
        assertEquals("张三、王五", friends(zhang).findDiscussionInfo(roomId).discussionName);
    }

    @Test
    public void aFriendFoundByTheSpellingOfHisNameIsChosenFromTheResults() throws Exception
    {
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.create_discussion_layout).performClick();
        open(add);
        // The search field sits in the friend list's header.
        View field = ((ViewGroup) picker.findViewById(R.id.contact_list)).findViewById(R.id.et_search_keyword);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP on the field opens the search panel; pass(700) lets its animation
        // end.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        pass(700);
        assertEquals(View.VISIBLE, picker.searchPanel.getVisibility());

        ((EditText) picker.searchPanel.findViewById(R.id.et_search_keyword)).setText("ww");
        ListView results = (ListView) picker.findViewById(R.id.searchList);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("王五", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        results.performItemClick(row, 0, 0);
        // Choosing a result closes the search panel and counts as one choice.
        pass(400);

        assertEquals(View.GONE, picker.searchPanel.getVisibility());
        assertEquals("开始(1)", confirm().getText().toString());
    }

    @Test
    public void colleaguesListUnderTheirLettersOnTheirPageAndLeaveTheFriendGroups() throws Exception
    {
        // The web server serves the organisation from the stubs file, on a free port that httpPort
        // must hold before the organisation is downloaded.
        WebServer webServer = new WebServer(State.read(new File("stubs/server/backend.txt")));
        AppSetting.httpPort = webServer.start(0);
        try
        {
            // the organisation as the organisation screen downloads it for the company signed in to
            zhang.getApp().getSharedPreferences("10001", 0).edit().putLong("corp_uin", 20000L).commit();
            zhang.getSimpleAccount().setAttribute(SimpleAccount.STWXWEB, "stwxweb");
            OrganizationActivity org = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
            // The organisation is downloaded once its adapter is set, before the picker opens.
            Wait.until(() -> org.orgAdapter != null);

            AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
            add.findViewById(R.id.create_discussion_layout).performClick();
            open(add);
            ExpandableListView friends = (ExpandableListView) picker.findViewById(R.id.contact_list);
            // Colleagues in the organisation no longer show in friend groups 1 and 2.
            assertEquals(0, friends.getExpandableListAdapter().getChildrenCount(1) + friends.getExpandableListAdapter().getChildrenCount(2));

            picker.findViewById(R.id.btn_organization).performClick();
            pass(400);
            // The organisation tab lists colleagues under their letters; four rows are two letters
            // and two names.
            Wait.until(() -> memberRows().size() == 4);
            assertEquals("同事", ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString());
            assertEquals(Arrays.asList("L", "李四", "W", "王五"), memberRows());
            ListView members = (ListView) picker.findViewById(R.id.troop_member_list_view);
            // Header count + 1 skips the "L" divider and chooses 10002.
            members.performItemClick(null, members.getHeaderViewsCount() + 1, 0);
            assertEquals("开始(1)", confirm().getText().toString());
        } finally
        {
            // The web server is stopped even when an assertion fails.
            webServer.stop();
        }
    }
}
