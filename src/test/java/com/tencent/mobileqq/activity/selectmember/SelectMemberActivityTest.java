package com.tencent.mobileqq.activity.selectmember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.tencent.qphone.base.remote.SimpleAccount;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.BmqqService;
import server.ContactService;
import server.LoginService;
import server.MemberService;
import server.MessageService;
import server.Wait;
import server.WebServer;

/**
 * The newer member picker, opened to make a discussion by 张三 (10001), signed in at the
 * enterprise server with the organisation in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private final List<QQAppInterface> others = new ArrayList<QQAppInterface>();
    private QQAppInterface zhang;
    private SelectMemberActivity picker;

    @Before
    public void signIn() throws Exception
    {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new MemberService()).add(new BmqqService())
                .add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        zhang = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((AccountManager) zhang.getManager(0)).login("pass10001", new AccountObserver());
        OrgModel model = (OrgModel) zhang.getManager(68);
        Wait.until(() -> zhang.getBmqqAccountInfo().masterUin != 0 && model.getPullOrgStatus() == OrgModel.STATE_COMPLETE
                && friends(zhang).isFriendListReady());
    }

    @After
    public void stopBackEnd() throws Exception
    {
        for (QQAppInterface other : others)
        {
            other.onDestroy();
        }
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /** Signs in another account beside the screens' one, as his own device. */
    private QQAppInterface other(String uin) throws InterruptedException
    {
        QQAppInterface other = new QQAppInterface(BaseApplicationImpl.getApplication(), uin);
        others.add(other);
        other.login(new SimpleAccount(uin));
        Wait.until(() -> backEnd.isOnline(uin));
        return other;
    }

    private static FriendsManagerImp friends(QQAppInterface app)
    {
        return (FriendsManagerImp) app.getManager(8);
    }

    private void open()
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), SelectMemberActivity.class)
                .putExtra("param_type", SelectMemberActivity.TYPE_DISCUSSION).putExtra("param_subtype", SelectMemberActivity.SUB_TYPE_CREATE);
        picker = Robolectric.buildActivity(SelectMemberActivity.class, intent).setup().get();
    }

    /** The list of the page in front. */
    private ListView list(int id)
    {
        return (ListView) picker.frameManager.getCurrentView().findViewById(id);
    }

    /** Taps the row that shows the text, below the list's headers. */
    private void tap(ListView list, String shown)
    {
        List<View> rows = new ArrayList<View>();
        int index = OrganizationActivityTest.rows(list, rows).indexOf(shown);
        View row = rows.get(index);
        if (row.hasOnClickListeners())
        {
            row.performClick();
        } else
        {
            list.performItemClick(row, index + list.getHeaderViewsCount(), 0);
        }
    }

    private String title()
    {
        return ((TextView) picker.findViewById(R.id.ivTitleName)).getText().toString();
    }

    @Test
    public void colleaguesChosenInTheRecentChatsAndTheOrganisationMakeADiscussionEachOfThemSees() throws Exception
    {
        QQAppInterface wang = other("10003");
        QQAppInterface li = other("10002");
        zhang.getMessageFacade().sendMessage(MessageHandlerTest.text("10002", MessageHandler.UIN_TYPE_FRIEND, "在吗"), null);
        Wait.until(() -> zhang.getProxyManager().getRecentUserProxy().getRecentList().size() == 1);
        open();

        assertEquals("选择联系人", title());
        ListView recent = list(R.id.result_listview);
        assertEquals("[李四]", OrganizationActivityTest.rows(recent, new ArrayList<View>()).toString());
        tap(recent, "李四");
        picker.findViewById(R.id.share_button_three).performClick();
        ListView colleagues = list(R.id.id_7f0a03c4);
        assertEquals("[L, 李四, W, 王五]", OrganizationActivityTest.rows(colleagues, new ArrayList<View>()).toString());
        tap(colleagues, "王五");
        TextView confirm = (TextView) picker.findViewById(R.id.ivTitleBtnRightText);
        assertEquals("完成(2)", confirm.getText().toString());
        confirm.performClick();
        Wait.until(() -> picker.isFinishing());

        Wait.until(() -> friends(li).getGroupMembers("-1004").size() == 2 && friends(wang).getGroupMembers("-1004").size() == 1);
        DiscussionInfo made = (DiscussionInfo) friends(wang).getGroupMembers("-1004").get(0);
        assertEquals("张三、李四、王五", made.discussionName);
    }
}
