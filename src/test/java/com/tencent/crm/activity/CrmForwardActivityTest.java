/*
 * Checks that the customer service account (app, from SignedInTest) can pass a customer's CRM chat
 * to a colleague. In the first test, CrmForwardActivity opens on a department page, the
 * colleague's row is tapped and the dialog confirmed. The colleague's own signed-in runtime then
 * holds the chat's messages, in order, and a chat with him is opened. In the second test, the
 * screen opens in member mode and is used as a picker: only a friend row finishes it, and its
 * result names his uin.
 */
package com.tencent.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.activity.SignedInTest;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.CrmService;
import server.SignedIn;
import server.Wait;

/**
 * Passing a customer (10004) of the customer service (10001) to a colleague (10002) chosen on
 * his department's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmForwardActivityTest extends SignedInTest
{
    /**
     * Signs in the customer 10004 and the colleague 10002 as separate runtimes on the same back
     * end; it is stopped after each test.
     */
    private SignedIn others;

    @Before
    public void answerTheCustomerService()
    {
        backEnd.add(new CrmService());
        others = new SignedIn(backEnd);
    }

    @After
    public void signOut() throws Exception
    {
        others.stop();
    }

    /**
     * Sends text from the account as a CRM message: init gets the sender's own uin as both self
     * and sender, the peer uin, the text, the text type and the CRM uin type.
     */
    private static void say(QQAppInterface from, String to, String text)
    {
        MessageRecord record = new MessageRecord();
        record.init(from.getCurrentAccountUin(), to, from.getCurrentAccountUin(), text, 0, MessageRecord.MSG_TYPE_TEXT,
                MessageHandler.UIN_TYPE_CRM, 0);
        from.getMessageFacade().sendMessage(record, null);
    }

    /** The row of the page's list that shows the name, and its place in the list. */
    private static int rowOf(ListView list, String name, View[] row)
    {
        // Each row is built fresh with getView and no recycled view, so rows off screen or not yet
        // laid out are found too. The match goes back through row[0] and the position through the
        // return value.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View view = adapter.getView(i, null, list);
            TextView shown = (TextView) view.findViewById(R.id.name_view);
            // Rows without a name view, such as headers or dividers, give null here and are
            // skipped.
            if (shown != null && name.equals(shown.getText().toString()))
            {
                row[0] = view;
                return i;
            }
        }
        // -1 means no row shows the name, which is how the test checks that a name is absent.
        return -1;
    }

    @Test
    public void aCustomerPassedToAColleagueReachesHimWithTheChatsLastMessages() throws Exception
    {
        QQAppInterface customer = others.account("10004");
        QQAppInterface li = others.account("10002");
        // The customer writes twice to the service account, and the wait ensures both messages are
        // stored on app's side before they are forwarded.
        say(customer, "10001", "你好，我想咨询售后");
        say(customer, "10001", "订单号是 8848");
        Wait.until(() -> app.getMessageFacade().getAllMessages("10004", MessageHandler.UIN_TYPE_CRM).size() == 2);

        // Department mode for department 2, the customer's uin and CRM uin type, and the customer
        // card's structured message as UTF-8 bytes.
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), CrmForwardActivity.class);
        intent.putExtra("list_mode", "list_mode_dep");
        intent.putExtra("friend_uin", "10004");
        intent.putExtra("uin_type", MessageHandler.UIN_TYPE_CRM);
        intent.putExtra("department_uid", 2L);
        intent.putExtra("stuctmsg_bytes", ("<msg brief=\"[客户]赵六\" url=\"http://id.b.qq.com/crm/customer?uin=10004\"><item>"
                + "<title>赵六</title><summary>售后咨询</summary></item></msg>").getBytes(StandardCharsets.UTF_8));
        CrmForwardActivity screen = Robolectric.buildActivity(CrmForwardActivity.class, intent).setup().get();
        ListView page = (ListView) screen.findViewById(R.id.list);
        View[] row = new View[1];
        // The colleague 10002 must be on department 2's page, and the other listed name must not
        // be.
        int position = rowOf(page, "李四", row);
        assertEquals(-1, rowOf(page, "张三", new View[1]));

        // Tapping his row only asks for confirmation; the dialog's title names him, and its right
        // button sends.
        page.performItemClick(row[0], position, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("发送到李四", ((TextView) ask.findViewById(com.tencent.eim.R.id.dialogTitle)).getText().toString());
        ask.findViewById(com.tencent.eim.R.id.dialogRightBtn).performClick();
        // The colleague's runtime receives both messages as coming from 10001, the service
        // account, not from the customer.
        Wait.until(() -> li.getMessageFacade().getAllMessages("10001", MessageHandler.UIN_TYPE_CRM).size() == 2);

        List<String> passed = new ArrayList<String>();
        for (MessageRecord message : li.getMessageFacade().getAllMessages("10001", MessageHandler.UIN_TYPE_CRM))
        {
            passed.add(message.msg);
        }
        // Text and order are checked, so the chat's messages must be passed in the order they were
        // sent.
        assertEquals(List.of("你好，我想咨询售后", "订单号是 8848"), passed);
        // After passing, the screen opens ChatActivity with the colleague's uin.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uin"));
    }

    @Test
    public void theSearchHeaderAndALetterRowChooseNoColleague() throws Exception
    {
        // Member mode without uin type or department: the screen lists friends to choose one.
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), CrmForwardActivity.class);
        intent.putExtra("list_mode", "list_mode_member");
        intent.putExtra("friend_uin", "10004");
        CrmForwardActivity screen = Robolectric.buildActivity(CrmForwardActivity.class, intent).setup().get();
        ListView page = (ListView) screen.findViewById(com.tencent.eim.R.id.id_7f0a03c4);
        // The list fills asynchronously; more than two items guarantees rows beyond the first two
        // positions tapped below.
        Wait.until(() -> page.getAdapter() != null && page.getAdapter().getCount() > 2);
        int li = 0;
        // Walks positions until it finds the Friend item with 10002's name; non-Friend items such
        // as headers and letter rows are passed over.
        while (!(page.getItemAtPosition(li) instanceof SelectMemberActivity.Friend) || !"李四".equals(((SelectMemberActivity.Friend) page.getItemAtPosition(li)).name))
        {
            li++;
        }

        // Positions 0 and 1 are the search header and a letter row, and tapping them must leave
        // the screen open.
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        page.performItemClick(page.getAdapter().getView(1, null, page), 1, 0);
        assertFalse(screen.isFinishing());
        // Tapping the friend finishes the screen with his uin in the result's ext_uin.
        page.performItemClick(page.getAdapter().getView(li, null, page), li, 0);
        assertTrue(screen.isFinishing());
        assertEquals("10002", shadowOf(screen).getResultIntent().getStringExtra("ext_uin"));
    }
}
