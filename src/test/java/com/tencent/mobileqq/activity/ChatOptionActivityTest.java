/*
 * Exercises the chat settings screen reached from a chat's title bar, against a back end with
 * contact, message and chat-setting services. Setup signs account 10001 in and waits for troop
 * 20001 and discussion 30001, which the settings screens look up. Each test opens settings through
 * ChatActivity and then changes one thing: it renames a discussion through EditActivity, picks a
 * troop's receive mode from an action sheet, or leaves a discussion. Effects are checked in the
 * client's FriendsManagerImp. Persistence is checked by signing an account in again, which reloads
 * the lists from the back end.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.DiscussionHandler;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ChatSettingService;
import server.ContactService;
import server.MessageService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatOptionActivityTest
{
    private SignedIn accounts;
    private QQAppInterface zhang;

    @Before
    public void signInWithTheContactLists() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new ContactService()).add(new MessageService()).add(new ChatSettingService());
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        zhang = signIn("10001");
    }

    @After
    public void stopBackEnd() throws Exception
    {
        accounts.stop();
    }

    /** Signs the account in and loads his troops and discussions. */
    private QQAppInterface signIn(String uin) throws InterruptedException
    {
        QQAppInterface app = accounts.account(uin);
        // The manager and the handlers are looked up by the keys shown and cast to the types whose
        // requests are needed.
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        ((FriendListHandler) app.getBusinessHandler(1)).requestTroopList();
        ((DiscussionHandler) app.getBusinessHandler("discussion")).requestDiscussionList(Long.valueOf(app.getAccount()));
        // Both lists load asynchronously; waiting for the known troop and discussion makes sure
        // later screens can find them.
        Wait.until(() -> friends.findTroopInfo("20001") != null && friends.findDiscussionInfo("30001") != null);
        return app;
    }

    /** Opens the chat and, from its title bar, its settings. */
    private ChatOptionActivity settings(String uin, int type, String name)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", type);
        intent.putExtra("uinname", name);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The started settings intent is only recorded by the shadow, not launched, so it is
        // checked and then built by hand.
        chat.findViewById(R.id.ivTitleBtnRightText).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatOptionActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ChatOptionActivity.class, opened).setup().get();
    }

    @Test
    public void aDiscussionRenamedInItsSettingsIsSeenByAnotherMember() throws Exception
    {
        ChatOptionActivity settings = settings("30001", 3000, "周末讨论");
        assertEquals("周末讨论", ((TextView) settings.findViewById(R.id.discussionName)).getText().toString());

        GridView members = (GridView) settings.findViewById(R.id.memberGV);
        // Members arrive asynchronously and the adapter stays null until then; three members are
        // expected, and the first two are checked by name.
        Wait.until(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        assertEquals("张三", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.name)).getText().toString());
        assertEquals("李四", ((TextView) members.getAdapter().getView(1, null, members).findViewById(R.id.name)).getText().toString());

        settings.findViewById(R.id.discussionNameBox).performClick();
        // The editor runs as its own activity, and its result is handed back to settings with
        // receiveResult, standing in for onActivityResult.
        Intent edit = shadowOf(settings).getNextStartedActivity();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("周日爬山");
        editor.findViewById(R.id.ivTitleBtnRightText).performClick();
        shadowOf(settings).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        FriendsManagerImp friends = (FriendsManagerImp) zhang.getManager(8);
        // The cached discussion name changes only after the back end accepts the rename.
        Wait.until(() -> "周日爬山".equals(friends.findDiscussionInfo("30001").discussionName));
        assertEquals("周日爬山", ((TextView) settings.findViewById(R.id.discussionName)).getText().toString());

        // Signing in the second member loads the discussion list from the back end, so seeing the
        // new name there shows that it was stored.
        QQAppInterface li = signIn("10002");
        assertEquals("周日爬山", ((FriendsManagerImp) li.getManager(8)).findDiscussionInfo("30001").discussionName);
    }

    @Test
    public void aTroopsReceiveModeChosenInItsSettingsIsKeptByTheBackEnd() throws Exception
    {
        ChatOptionActivity settings = settings("20001", 1, "项目组");
        // The initial mode text comes from the back end, so it is awaited before the mode is
        // changed.
        Wait.until(() -> "接收并提醒".equals(((TextView) settings.findViewById(R.id.troop_chat_setting_state_show)).getText().toString()));

        settings.findViewById(R.id.troop_chat_setting_layout).performClick();
        LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_buttons);
        // The sheet's third button selects the mode that the test then expects to be
        // TROOP_MASK_MASKED.
        buttons.getChildAt(2).performClick();
        Wait.until(() -> zhang.getTroopMask("20001") == FriendListHandler.TROOP_MASK_MASKED);
        Wait.until(() -> "屏蔽消息".equals(((TextView) settings.findViewById(R.id.troop_chat_setting_state_show)).getText().toString()));

        // Signing in the same account again reloads the troop list, so the mask must come from the
        // back end.
        QQAppInterface again = signIn("10001");
        assertEquals(FriendListHandler.TROOP_MASK_MASKED, again.getTroopMask("20001"));
    }

    @Test
    public void leavingADiscussionTakesItAndItsConversationAwayAndGoesHome() throws Exception
    {
        // A message is sent first so the discussion has a recent entry, whose removal is checked
        // below.
        zhang.getMessageFacade().sendMessage(com.tencent.mobileqq.app.MessageHandlerTest.text("30001", 3000, "走吧"), null);
        ChatOptionActivity settings = settings("30001", 3000, "周末讨论");
        settings.findViewById(R.id.exit).performClick();
        LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_buttons);
        buttons.getChildAt(0).performClick();
        // The progress dialog shows this text while the leave request is pending.
        assertEquals("正在退出…", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());

        FriendsManagerImp friends = (FriendsManagerImp) zhang.getManager(8);
        // The discussion disappears only once the back end replies. After that, its recent entry
        // is gone, MainActivity is started and the settings screen is finishing.
        Wait.until(() -> friends.findDiscussionInfo("30001") == null);
        assertNull(friends.findRecentUser("30001", 3000));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, settings.isFinishing());
    }
}
