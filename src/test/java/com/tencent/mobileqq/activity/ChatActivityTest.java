/*
 * Starts a back end with only the message service; SignedIn signs accounts in on it, 10001 for the
 * screen and others as receivers. open builds ChatActivity for a uin, type and name, and keeps its
 * controller so the test can pause and resume it. send fills the input and clicks send. row
 * renders a message as its side, its text and an optional failed mark. The tests cover a friend's
 * text arriving unread, face codes sent alone, read state following whether the chat is in front,
 * a troop message reaching each member, links in a message, and a troop the back end refuses.
 */
package com.tencent.mobileqq.activity;

import static com.tencent.mobileqq.app.MessageHandlerTest.text;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.service.message.EmoWindow;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.MessageService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest
{
    private SignedIn accounts;
    private QQAppInterface zhang;
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;

    @Before
    public void signInTheScreensAccount() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
        // SignedIn takes over the back end, and stopping the accounts in teardown replaces
        // stopping the back end directly.
        accounts = new SignedIn(backEnd);
        // The screen's own account is 10001, and each test signs in the other accounts it needs.
        zhang = accounts.account("10001");
    }

    @After
    public void stopBackEnd() throws Exception
    {
        accounts.stop();
    }

    private void open(String uin, int type, String name)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", type);
        intent.putExtra("uinname", name);
        // setup runs create, start and resume, so the chat is in front when open returns.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = controller.get();
    }

    private void send(String text)
    {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    private ListAdapter messages()
    {
        return ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
    }

    /** The shown row of a message: its side, its text and whether it is marked failed. */
    private String row(int position)
    {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        View row = list.getAdapter().getView(position, null, list);
        // Only the horizontal bits of the gravity are kept; RIGHT marks the account's own message,
        // giving for example "right 你好".
        int side = ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (side == Gravity.RIGHT ? "right " : "left ") + ((TextView) row.findViewById(R.id.chat_item_content)).getText()
                + (row.findViewById(R.id.chat_item_failed).getVisibility() == View.VISIBLE ? " failed" : "");
    }

    @Test
    public void aTextSentInAFriendsChatReachesHimUnreadAndShowsOnTheRight() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        open("10002", MessageHandler.UIN_TYPE_FRIEND, "李四");
        assertEquals("李四", ((TextView) chat.findViewById(R.id.ivTitleName)).getText().toString());

        send("你好");
        // Delivery through the back end is asynchronous, so the test waits on the receiver's
        // unread count.
        Wait.until(() -> li.getMessageFacade().getUnreadCount() == 1);

        QQMessageFacade.Message last = li.getMessageFacade().getLastMessage("10001", MessageHandler.UIN_TYPE_FRIEND);
        assertEquals("你好", last.msg);
        assertEquals(1, last.unReadNum);
        // The query returns a raw List; its first RecentUser must be the sender, 10001.
        List users = li.getEntityManagerFactory().createEntityManager().query(RecentUser.class);
        assertEquals("10001", ((RecentUser) users.get(0)).uin);
        assertEquals("right 你好", row(0));
        // Sending clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
    }

    @Test
    public void facesAloneAreSent() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        open("10002", MessageHandler.UIN_TYPE_FRIEND, "李四");

        // The text is two face codes and nothing else; it must arrive unchanged as their
        // concatenation.
        send(EmoWindow.toEmoCode(3) + EmoWindow.toEmoCode(5));
        Wait.until(() -> li.getMessageFacade().getUnreadCount() == 1);

        assertEquals(EmoWindow.toEmoCode(3) + EmoWindow.toEmoCode(5), li.getMessageFacade().getLastMessage("10001", MessageHandler.UIN_TYPE_FRIEND).msg);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
    }

    @Test
    public void aReceivedMessageShowsReadWhileTheChatIsInFrontAndStaysUnreadBehindAnother() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        open("10002", MessageHandler.UIN_TYPE_FRIEND, "李四");

        li.getMessageFacade().sendMessage(text("10001", MessageHandler.UIN_TYPE_FRIEND, "在吗"), null);
        Wait.until(() -> messages().getCount() == 1);
        assertEquals("left 在吗", row(0));
        // With the chat in front, the received message counts as read, so the unread count stays
        // 0.
        assertEquals(0, zhang.getMessageFacade().getUnreadCount());

        // Once paused, the next message stays unread (count 1) until resume marks it read (count
        // 0).
        controller.pause();
        li.getMessageFacade().sendMessage(text("10001", MessageHandler.UIN_TYPE_FRIEND, "回话"), null);
        Wait.until(() -> messages().getCount() == 2);
        assertEquals(1, zhang.getMessageFacade().getUnreadCount());
        controller.resume();
        assertEquals(0, zhang.getMessageFacade().getUnreadCount());
    }

    @Test
    public void aTroopMessageReachesEachMember() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        QQAppInterface wang = accounts.account("10003");
        open("20001", MessageHandler.UIN_TYPE_TROOP, "项目组");

        send("开会");
        Wait.until(() -> li.getMessageFacade().getUnreadCount() == 1 && wang.getMessageFacade().getUnreadCount() == 1);

        for (QQAppInterface member : Arrays.asList(li, wang))
        {
            QQMessageFacade.Message last = member.getMessageFacade().getLastMessage("20001", MessageHandler.UIN_TYPE_TROOP);
            assertEquals("开会", last.msg);
            // Each member sees 10001 as the sender of the troop message.
            assertEquals("10001", last.senderuin);
        }
    }

    @Test
    public void aNumberInAMessageIsCopiedFromItsSheetAndAWebAddressOpensInTheBrowser() throws Exception
    {
        QQAppInterface li = accounts.account("10002");
        open("10002", MessageHandler.UIN_TYPE_FRIEND, "李四");
        li.getMessageFacade().sendMessage(text("10001", MessageHandler.UIN_TYPE_FRIEND, "电话13800000001 www.example.com"), null);
        Wait.until(() -> messages().getCount() == 1);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        // The test expects index 0 to be the number's span and index 1 the web address's span.
        assertEquals(2, links.length);

        links[0].onClick(content);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("13800000001 可能是一个号码，你可以", ((TextView) sheet.findViewById(R.id.action_sheet_title)).getText().toString());
        ((LinearLayout) sheet.findViewById(R.id.action_sheet_buttons)).getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(false, sheet.isShowing());

        links[1].onClick(content);
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(QQBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser receives the address with a scheme and a trailing slash added.
        assertEquals("http://www.example.com/", browser.getStringExtra("url"));
    }

    @Test
    public void aTextTheBackEndRefusesShowsFailed() throws Exception
    {
        // 20002 is the troop whose messages the back end refuses.
        open("20002", MessageHandler.UIN_TYPE_TROOP, "别的群");

        send("午饭");
        // The refused text stays in the list on the right side, and its failed marker may show up
        // only after the back end answers.
        Wait.until(() -> messages().getCount() == 1 && row(0).endsWith("failed"));

        assertEquals("right 午饭 failed", row(0));
    }
}
