/*
 * Drives friend and troop requests from one account to another through a local back end that runs
 * the contact and people services. One account sends a request through AddFriendLogicActivity. A
 * second account signs in, waits for the request in its system conversation, opens it and answers
 * it. The first account then signs in again and sees the result. startBackEnd runs before each
 * test and stop after it; the back end and the signed-in runtimes are shared only within one test.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.transfile.TroopPictureTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.PeopleService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest
{
    /**
     * Made fresh by startBackEnd for every test and stopped by stop.
     */
    private BackEnd backEnd;

    @Before
    public void startBackEnd() throws Exception
    {
        // start(0) returns the port the back end listens on, and storing that in
        // AppSetting.serverPort points the program at this back end instead of a fixed port.
        backEnd = BackEnd.load().add(new ContactService()).add(new PeopleService());
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stop() throws Exception
    {
        // The application runtime is exited before its back end stops, so the next test's
        // createAppRuntime starts from a new runtime.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** Signs the account in and connects it, which brings it the system messages kept for it. */
    private static QQAppInterface signIn(String uin)
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime(uin);
        ((FriendListHandler) app.getBusinessHandler(1)).requestFriendList();
        // Returns at once without waiting for anything to arrive; callers wait for the system
        // message themselves with waitFor.
        return app;
    }

    /**
     * Asserts the system list holds exactly one message and builds its view fresh through the
     * adapter, with no recycled view, so the text reflects the adapter's data at that moment; that
     * is why callers call row again after refresh rather than reusing an old view.
     */
    private static View row(SystemMsgActivity activity)
    {
        ListView list = (ListView) activity.findViewById(R.id.systemList);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aFriendRequestReachesTheOtherAccountsSystemConversationAndAgreeingMakesThemFriendsOnBothSides() throws Exception
    {
        // Account 10001 asks 10004 to be its friend with the verification text 我是张三; the add
        // screen finishes once the request has gone out.
        signIn("10001");
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class,
                new Intent().putExtra("uin", "10004")).setup().get();
        ((EditText) add.findViewById(R.id.verify_msg)).setText("我是张三");
        add.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(add::isFinishing);
        // The assertion makes the test fail here if the wait returned without the screen
        // finishing.
        assertTrue(add.isFinishing());

        QQAppInterface zhao = signIn("10004");
        // The request has arrived once the system conversation (SYSTEM_MSG_UIN, type 0) has a last
        // message.
        TroopPictureTest.waitFor(() -> zhao.getMessageFacade().getLastMessage(FriendListHandler.SYSTEM_MSG_UIN, 0) != null);
        // the system conversation's row in the recent list opens the system messages
        ConversationTest.Home home = Robolectric.buildActivity(ConversationTest.Home.class).setup().get();
        ListView recent = (ListView) home.getCurrentFrame().findViewById(R.id.recent_list);
        Wait.until(() -> recent.getAdapter().getItem(0) instanceof RecentBaseData);
        // The expected text joins the row's title and its summary with bars, as
        // ConversationTest.row reads the two fields.
        assertEquals("系统消息|张三 请求加你为好友|", ConversationTest.row(recent, 0, R.id.recent_item_title, R.id.recent_item_msg));
        // Robolectric only records the started intent, so the test builds SystemMsgActivity from
        // that intent itself.
        recent.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), opened.getComponent().getClassName());
        SystemMsgActivity messages = Robolectric.buildActivity(SystemMsgActivity.class, opened).setup().get();
        View row = row(messages);
        assertEquals("张三", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("张三 请求加你为好友", ((TextView) row.findViewById(R.id.result_summary)).getText().toString());

        // A friend request row opens AddRequestActivity and hands it the verification text the
        // sender typed.
        row.performClick();
        Intent request = shadowOf(messages).getNextStartedActivity();
        assertEquals(AddRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("我是张三", request.getStringExtra("verify_msg"));
        AddRequestActivity answer = Robolectric.buildActivity(AddRequestActivity.class, request).setup().get();
        // Agreeing must add 10001 to the friends of 10004 before the answer screen finishes.
        answer.findViewById(R.id.request_agree).performClick();
        Wait.until(answer::isFinishing);
        FriendsManagerImp zhaoFriends = (FriendsManagerImp) zhao.getManager(8);
        assertTrue(zhaoFriends.isFriend("10001"));
        // refresh reloads the list, so a newly built row shows the outcome 已同意.
        messages.refresh();
        assertEquals("已同意", ((TextView) row(messages).findViewById(R.id.result_show)).getText().toString());

        QQAppInterface zhang = signIn("10001");
        FriendsManagerImp zhangFriends = (FriendsManagerImp) zhang.getManager(8);
        // The friend list of 10001 fills in after sign-in, so the test waits for 10004 and then
        // checks the name the back end holds for it.
        Wait.until(() -> zhangFriends.isFriend("10004"));
        assertEquals("赵六", zhangFriends.findFriend("10004").name);
    }

    @Test
    public void aRequestToJoinATroopReachesItsOwnerWhoRefusesIt() throws Exception
    {
        // TYPE_TROOP with troop_code and name turns the add screen into a request to join troop
        // 20001; no verification text is typed this time.
        signIn("10004");
        AddFriendLogicActivity join = Robolectric.buildActivity(AddFriendLogicActivity.class,
                new Intent().putExtra("type", AddFriendLogicActivity.TYPE_TROOP).putExtra("troop_code", "20001").putExtra("name", "项目组"))
                .setup().get();
        join.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(join::isFinishing);

        QQAppInterface owner = signIn("10001");
        TroopPictureTest.waitFor(() -> owner.getMessageFacade().getLastMessage(FriendListHandler.SYSTEM_MSG_UIN, 0) != null);
        // Built without an intent, unlike the first test where the intent came from the recent
        // list.
        SystemMsgActivity messages = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        View row = row(messages);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("申请加入群 20001", ((TextView) row.findViewById(R.id.result_summary)).getText().toString());

        // A troop request row opens TroopRequestActivity instead of AddRequestActivity.
        row.performClick();
        Intent request = shadowOf(messages).getNextStartedActivity();
        assertEquals(TroopRequestActivity.class.getName(), request.getComponent().getClassName());
        TroopRequestActivity answer = Robolectric.buildActivity(TroopRequestActivity.class, request).setup().get();
        assertEquals("赵六", ((TextView) answer.findViewById(R.id.request_nick)).getText().toString());
        answer.findViewById(R.id.request_refuse).performClick();
        Wait.until(answer::isFinishing);
        // After the refusal the reloaded row shows 已拒绝.
        messages.refresh();
        assertEquals("已拒绝", ((TextView) row(messages).findViewById(R.id.result_show)).getText().toString());

        // 10004 signs in again and waits for the owner's answer in its own system conversation.
        QQAppInterface zhao = signIn("10004");
        TroopPictureTest.waitFor(() -> zhao.getMessageFacade().getLastMessage(FriendListHandler.SYSTEM_MSG_UIN, 0) != null);
        SystemMsgActivity refused = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        assertEquals("张三 拒绝你加入群 20001", ((TextView) row(refused).findViewById(R.id.result_summary)).getText().toString());
        // The refused account keeps no troop information for 20001.
        assertEquals(null, ((FriendsManagerImp) zhao.getManager(8)).findTroopInfo("20001"));
    }
}
