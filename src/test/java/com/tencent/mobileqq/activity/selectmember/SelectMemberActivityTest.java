/*
 * Drives SelectMemberActivity in Robolectric against a local back end that runs login, contact,
 * member, enterprise and message services, plus a web server built on the same back-end state.
 * Each test signs one account in through signIn and brings in the other accounts through SignedIn.
 * It then opens the picker with an intent giving its type, subtype and, for an existing group, its
 * code and current members. Rows are tapped by their shown text, matched through
 * OrganizationActivityTest.rows, before the title bar's confirm button is pressed. Results are
 * read from the other accounts' FriendsManagerImp: a discussion made or extended, or a troop
 * joined.
 */
package com.tencent.mobileqq.activity.selectmember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.activity.OrganizationActivityTest;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.MessageHandlerTest;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.BmqqService;
import server.ContactService;
import server.LoginService;
import server.MemberService;
import server.MessageService;
import server.SignedIn;
import server.Wait;
import server.WebServer;

/**
 * The newer member picker, opened by an account signed in at the enterprise server with the
 * organisation in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private SignedIn others;
    private SelectMemberActivity picker;

    @Before
    public void startBackEnd() throws Exception
    {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new MemberService())
                .add(new BmqqService()).add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
        // The web server takes backEnd.state, so both servers answer from one shared state; its
        // port goes to AppSetting.httpPort as the back end's went to serverPort.
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // Accounts other than the picker's own are signed in through this one SignedIn, which
        // teardown stops along with the web server.
        others = new SignedIn(backEnd);
    }

    /** Signs in the screens' account, at the enterprise server too, with its organisation stored. */
    private QQAppInterface signIn(String uin) throws InterruptedException
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime(uin);
        ((AccountManager) app.getManager(0)).login("pass" + uin, new AccountObserver());
        OrgModel model = (OrgModel) app.getManager(68);
        // signIn returns only once all three hold: masterUin non-zero, the organisation pull at
        // STATE_COMPLETE and the friend list ready. The tests open the picker right after.
        Wait.until(() -> app.getBmqqAccountInfo().masterUin != 0 && model.getPullOrgStatus() == OrgModel.STATE_COMPLETE
                && friends(app).isFriendListReady());
        return app;
    }

    @After
    public void stopBackEnd() throws Exception
    {
        others.stop();
        webServer.stop();
    }

    private static FriendsManagerImp friends(QQAppInterface app)
    {
        return (FriendsManagerImp) app.getManager(8);
    }

    private void open()
    {
        open(new Intent(BaseApplicationImpl.getApplication(), SelectMemberActivity.class)
                .putExtra("param_type", SelectMemberActivity.TYPE_DISCUSSION).putExtra("param_subtype", SelectMemberActivity.SUB_TYPE_CREATE));
    }

    private void open(Intent intent)
    {
        picker = Robolectric.buildActivity(SelectMemberActivity.class, intent).setup().get();
    }

    private TextView confirm()
    {
        return (TextView) picker.findViewById(R.id.ivTitleBtnRightText);
    }

    /** The list of the page in front. */
    private ListView list(int id)
    {
        // The id is looked up in frameManager's current view, so after a page switch the same id
        // finds the new page's list.
        return (ListView) picker.frameManager.getCurrentView().findViewById(id);
    }

    /** Taps the row that shows the text, below the list's headers. */
    private void tap(ListView list, String shown)
    {
        List<View> rows = new ArrayList<View>();
        // rows fills the view list in step with the texts it returns, so a text's index picks its
        // view. A text that is not shown gives -1, and rows.get then throws.
        int index = OrganizationActivityTest.rows(list, rows).indexOf(shown);
        View row = rows.get(index);
        // Rows with their own click listener are clicked directly. The others go through the
        // list's item click, with the index moved past the header views: with one header, index 0
        // becomes position 1.
        if (row.hasOnClickListeners())
        {
            row.performClick();
        } else
        {
            list.performItemClick(row, index + list.getHeaderViewsCount(), 0);
        }
    }

    /** Touches the search box above the list, looks for the key and picks the first found. */
    private static Dialog search(ListView list, String key)
    {
        long t = SystemClock.uptimeMillis();
        // Position 0 of the adapter holds the fake search box; an ACTION_UP touch at (10, 10) on
        // it is expected to open the search dialog, taken as the latest dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fakeInputEditText)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(key);
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        // Clicks the first result; the dialog is returned so callers can check whether picking
        // closed it.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        return search;
    }

    private String title()
    {
        return ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString();
    }

    @Test
    public void colleaguesChosenInTheRecentChatsAndTheOrganisationMakeADiscussionEachOfThemSees() throws Exception
    {
        QQAppInterface zhang = signIn("10001");
        QQAppInterface wang = others.account("10003");
        QQAppInterface li = others.account("10002");
        // A message to 10002 gives the account one recent chat for the picker's first page to
        // list.
        zhang.getMessageFacade().sendMessage(MessageHandlerTest.text("10002", MessageHandler.UIN_TYPE_FRIEND, "在吗"), null);
        Wait.until(() -> zhang.getProxyManager().getRecentUserProxy().getRecentList().size() == 1);
        open();

        assertEquals("选择联系人", title());
        ListView recent = list(R.id.result_listview);
        assertEquals("[李四]", OrganizationActivityTest.rows(recent, new ArrayList<View>()).toString());
        tap(recent, "李四");
        // This button switches to the organisation page, whose colleagues are grouped under letter
        // headers.
        picker.findViewById(R.id.share_button_three).performClick();
        ListView colleagues = list(R.id.id_7f0a03c4);
        assertEquals("[L, 李四, W, 王五]", OrganizationActivityTest.rows(colleagues, new ArrayList<View>()).toString());
        tap(colleagues, "王五");
        // The confirm label counts the picked members: 李四 from recent chats and 王五 from the
        // organisation.
        assertEquals("完成(2)", confirm().getText().toString());
        confirm().performClick();
        Wait.until(() -> picker.isFinishing());

        // Both other accounts see the discussion: li with two entries under "-1004" and wang with
        // one. The name checked below joins the three members in order.
        Wait.until(() -> friends(li).getGroupMembers("-1004").size() == 2 && friends(wang).getGroupMembers("-1004").size() == 1);
        DiscussionInfo made = (DiscussionInfo) friends(wang).getGroupMembers("-1004").get(0);
        assertEquals("张三、李四、王五", made.discussionName);
    }

    @Test
    public void aColleagueFoundFromTheOrganisationsSearchBoxIsChosen() throws Exception
    {
        signIn("10001");
        open();
        picker.findViewById(R.id.share_button_three).performClick();
        ListView colleagues = list(R.id.id_7f0a03c4);

        // Searching "ww" picks one colleague, so confirm shows a count of one.
        search(colleagues, "ww");
        assertEquals("完成(1)", confirm().getText().toString());
    }

    @Test
    public void aDiscussionsMemberFoundByTheSpellingOfHisNameIsChosenForANewDiscussion() throws Exception
    {
        QQAppInterface zhang = signIn("10001");
        QQAppInterface li = others.account("10002");
        // The picker is opened only once the account holds discussion 30001's two members.
        Wait.until(() -> friends(zhang).getDiscussionMemberList("30001").size() == 2);
        open();
        // This button opens the page of troops and discussions, where a discussion row shows its
        // member count in brackets.
        picker.findViewById(R.id.share_button_rightly).performClick();
        assertEquals("群和讨论组", title());
        ListView discussions = list(R.id.id_7f0a0889);
        assertEquals("[多人聊天, 周末讨论 (2)]", OrganizationActivityTest.rows(discussions, new ArrayList<View>()).toString());
        tap(discussions, "周末讨论 (2)");
        assertEquals("周末讨论", title());
        ListView members = list(R.id.id_7f0a03c4);
        // the account itself left out
        assertEquals("[L, 李四]", OrganizationActivityTest.rows(members, new ArrayList<View>()).toString());

        // Picking a result closes the search dialog and checks the member's box in the list.
        assertEquals(false, search(members, "ls").isShowing());
        assertEquals("完成(1)", confirm().getText().toString());
        assertEquals(true, ((CheckBox) members.getAdapter().getView(2, null, members).findViewById(R.id.id_7f0a01b9)).isChecked());

        // Back returns to the discussions page and the pick made inside the discussion stays, so
        // confirm still creates a discussion that 10002 sees.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("群和讨论组", title());
        confirm().performClick();
        Wait.until(() -> picker.isFinishing() && friends(li).getGroupMembers("-1004").size() == 2);
        assertEquals(2, friends(li).getGroupMembers("-1004").size());
    }

    @Test
    public void theWholeOrganisationChosenJoinsTheDiscussionButThoseInItAlready() throws Exception
    {
        QQAppInterface zhang = signIn("10001");
        QQAppInterface wang = others.account("10003");
        // 周末讨论, whose members are 张三 and 李四
        open(new Intent(BaseApplicationImpl.getApplication(), SelectMemberActivity.class)
                .putExtra("param_type", SelectMemberActivity.TYPE_DISCUSSION).putExtra("param_subtype", 1)
                .putExtra("param_groupcode", "30001")
                .putStringArrayListExtra("param_uinlist", new ArrayList<String>(Arrays.asList("10001", "10002"))));
        picker.findViewById(R.id.share_button_three).performClick();
        ListView colleagues = list(R.id.id_7f0a03c4);
        // Adapter position 1 is the select-all row; clicking its control picks everyone in the
        // organisation.
        View all = colleagues.getAdapter().getView(1, null, colleagues);
        assertEquals("全选", ((TextView) all.findViewById(R.id.id_7f0a0105)).getText().toString());
        all.findViewById(R.id.id_7f0a0464).performClick();
        // 李四 is in the discussion already, 王五 comes with the organisation: both locked
        List<View> rows = new ArrayList<View>();
        OrganizationActivityTest.rows(colleagues, rows);
        for (View row : rows)
        {
            CheckBox box = (CheckBox) row.findViewById(R.id.id_7f0a01b9);
            assertEquals(false, box != null && box.isEnabled());
        }
        // Only 王五 is counted, since 张三 and 李四 are already members.
        assertEquals("完成(1)", confirm().getText().toString());
        confirm().performClick();

        Wait.until(() -> picker.isFinishing() && friends(wang).findDiscussionInfo("30001") != null);
        assertEquals("周末讨论", friends(wang).findDiscussionInfo("30001").discussionName);
        // After the invite, wang sees the discussion under its existing name, and the signed-in
        // account's member list for 30001 grows to three.
        assertEquals(3, friends(zhang).getDiscussionMemberList("30001").size());
    }

    @Test
    public void aColleagueInvitedIntoATroopSeesIt() throws Exception
    {
        QQAppInterface li = signIn("10002");
        QQAppInterface zhang = others.account("10001");
        Wait.until(() -> friends(li).findTroopInfo("20002") != null);
        // 李四's 午餐群, whose members are 李四 and 王五
        open(new Intent(BaseApplicationImpl.getApplication(), SelectMemberActivity.class).putExtra("param_type", 1)
                .putExtra("param_groupcode", "20002")
                .putStringArrayListExtra("param_uinlist", new ArrayList<String>(Arrays.asList("10002", "10003"))));
        assertEquals(View.GONE, picker.findViewById(R.id.share_button_rightly).getVisibility());
        picker.findViewById(R.id.share_button_three).performClick();
        ListView colleagues = list(R.id.id_7f0a03c4);
        tap(colleagues, "张三");
        confirm().performClick();

        // zhang, who was not a member, now finds the troop by its code, with its name.
        Wait.until(() -> picker.isFinishing() && friends(zhang).findTroopInfo("20002") != null);
        assertEquals("午餐群", friends(zhang).findTroopInfo("20002").troopname);
    }
}
