/*
 * Drives the chat history screen of account 10001 against a local back end that runs message and
 * contact services. Setup signs in two accounts and exchanges three friend messages in a fixed
 * order: 10002, then 10001, then 10002. It waits for the unread count and the peer's nickname,
 * then opens the history for peer 10002 and waits until the list holds all three rows. One test
 * deletes the middle row through its long-press popup menu; the other clears everything from the
 * title bar's action sheet and checks that the conversation itself survives.
 */
package com.tencent.mobileqq.activity;

import static com.tencent.mobileqq.app.MessageHandlerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ContactService;
import server.MessageService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest
{
    private SignedIn accounts;
    private QQAppInterface zhang;
    private ActivityController<ChatHistory> controller;
    private ListView list;

    @Before
    public void aConversationOfThreeMessages() throws Exception
    {
        // Port 0 lets start choose a free port, and the returned port goes into
        // AppSetting.serverPort so the client connects to this back end.
        BackEnd backEnd = BackEnd.load().add(new MessageService()).add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        zhang = accounts.account("10001");
        QQAppInterface li = accounts.account("10002");
        li.getMessageFacade().sendMessage(text("10001", MessageHandler.UIN_TYPE_FRIEND, "在吗"), null);
        // Waiting for the first unread message before replying fixes the order of the three
        // messages; without it the reply could be stored ahead of the first message.
        Wait.until(() -> zhang.getMessageFacade().getUnreadCount() == 1);
        zhang.getMessageFacade().sendMessage(text("10002", MessageHandler.UIN_TYPE_FRIEND, "在"), null);
        li.getMessageFacade().sendMessage(text("10001", MessageHandler.UIN_TYPE_FRIEND, "开会了"), null);
        // The count reaches 2 only once the second incoming message has arrived, and the nickname
        // check makes sure contact data is loaded before the sender row is read.
        Wait.until(() -> zhang.getMessageFacade().getUnreadCount() == 2 && "李四".equals(zhang.getNickName("10002")));

        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatHistory.class);
        intent.putExtra("uin", "10002");
        intent.putExtra("uintype", MessageHandler.UIN_TYPE_FRIEND);
        controller = Robolectric.buildActivity(ChatHistory.class, intent).setup();
        list = (ListView) controller.get().findViewById(R.id.chat_history_list);
        // The adapter fills asynchronously, so the rows are awaited rather than read right after
        // setup.
        Wait.until(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        accounts.stop();
    }

    private View row(int position)
    {
        // A ListView creates child views only during layout, so measuring and laying out at
        // 480x800 makes the rows exist. getChildAt counts visible children, so it matches the
        // adapter position only while the list sits at the top and the row fits.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private String texts()
    {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Each row's text is followed by one space, and trim drops the last one, so three rows
            // a, b and c give "a b c".
            texts.append(((TextView) row(i).findViewById(R.id.chat_history_content)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    @Test
    public void theHistoryListsTheChatsMessagesAndALongPressDeletesOne() throws Exception
    {
        assertEquals("在吗 在 开会了", texts());
        // Only the first space-separated word of the sender view is compared, so anything after
        // the nickname is ignored.
        assertEquals("李四", ((TextView) row(0).findViewById(R.id.chat_history_sender)).getText().toString().split(" ")[0]);

        View second = row(1);
        // Gives the row a touch-down at (10, 10) first, as a real long press would begin with one.
        second.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        second.performLongClick();
        PopupWindow menu = shadowOf(BaseApplicationImpl.getApplication()).getLatestPopupWindow();
        // The menu entry is looked up by numeric id, and its label is checked before it is
        // clicked.
        TextView delete = (TextView) menu.getContentView().findViewById(0x7f0a148b);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();

        // Deletion completes asynchronously, so the shrinking count is awaited before the texts
        // are read again.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("在吗 开会了", texts());
        // The message must also be gone from the facade's store, not only from the list.
        assertEquals(2, zhang.getMessageFacade().getAllMessages("10002", MessageHandler.UIN_TYPE_FRIEND).size());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void clearingTheHistoryAfterTheSheetEmptiesItButKeepsTheConversation() throws Exception
    {
        // The title bar's right button opens an action sheet, and its first button clears the
        // history.
        controller.get().findViewById(R.id.ivTitleBtnRightText).performClick();
        LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_buttons);
        buttons.getChildAt(0).performClick();

        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, zhang.getMessageFacade().getAllMessages("10002", MessageHandler.UIN_TYPE_FRIEND).size());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.chat_history_empty).getVisibility());
        // The conversation entry for 10002 and exactly one RecentUser row remain after clearing.
        assertEquals("10002", zhang.getMessageFacade().getOrCreateMessage("10002", 0).frienduin);
        assertEquals(1, zhang.getEntityManagerFactory().createEntityManager().query(com.tencent.mobileqq.data.RecentUser.class).size());
    }
}
