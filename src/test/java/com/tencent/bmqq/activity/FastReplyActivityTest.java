/*
 * Runs the fast-reply screen of the customer-service account 10001 against a back end with message
 * and CRM services. Each test opens the screen for customer 10004 with a type that selects either
 * the text frame or the picture-text frame. It then waits until the frame's adapter holds the two
 * groups loaded from the back end, checks what the list shows, and taps a row. A tapped text is
 * handed back to the calling chat as the activity result. A picture-text is sent and checked in
 * the customer's own signed-in runtime, where it arrives.
 */
package com.tencent.bmqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.AndroidSaxParserFactory;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.app.RealTabHost;
import com.tencent.mobileqq.structmsg.AbsShareMsg;
import com.tencent.mobileqq.structmsg.StructMsgFactory;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackEnd;
import server.CrmService;
import server.MessageService;
import server.SignedIn;
import server.Wait;

/**
 * The fast replies of the customer service (account 10001) in a chat with a customer (10004).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class FastReplyActivityTest
{
    // The JAXP system property that names the SAX parser factory. It is set before each test and
    // cleared after, so later tests get the default lookup.
    private static final String SAX = "javax.xml.parsers.SAXParserFactory";
    private SignedIn signedIn;

    @Before
    public void signInTheCustomerService() throws Exception
    {
        // The app's XML parsing finds the Android SAX factory through this property, so it must be
        // set before any account signs in.
        System.setProperty(SAX, AndroidSaxParserFactory.class.getName());
        BackEnd backEnd = BackEnd.load().add(new MessageService()).add(new CrmService());
        // Port 0 lets the back end pick a free port; the app reaches it through
        // AppSetting.serverPort.
        AppSetting.serverPort = backEnd.start(0);
        signedIn = new SignedIn(backEnd);
        // The service account signs in first; the customer signs in later, only in the test that
        // needs it.
        signedIn.account("10001");
    }

    @After
    public void stop() throws Exception
    {
        // The property is cleared before anything is stopped, so it does not leak into later tests
        // even if stopping throws.
        System.clearProperty(SAX);
        signedIn.stop();
    }

    private static FastReplyActivity open(int type)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), FastReplyActivity.class);
        // The intent carries the customer's uin and the frame type, as a chat opening the screen
        // would.
        intent.putExtra("uin", "10004");
        intent.putExtra("type", type);
        return Robolectric.buildActivity(FastReplyActivity.class, intent).setup().get();
    }

    /** The group's name and the texts of its rows, as the list shows them. */
    private static String group(FastReplyExpandableListAdapter adapter, ExpandableListView list, int group)
    {
        // Joins the group's label and each row's text with '|'. For example, a group with two rows
        // gives "label|first|second".
        StringBuilder shown = new StringBuilder(adapter.getGroup(group).toString());
        for (int i = 0; i < adapter.getChildrenCount(group); i++)
        {
            shown.append('|').append(((TextView) row(adapter, list, group, i).findViewById(0x7f0a0180)).getText());
        }
        return shown.toString();
    }

    private static View row(FastReplyExpandableListAdapter adapter, ExpandableListView list, int group, int child)
    {
        // A null convertView makes the adapter build and bind a fresh row, including the click
        // handlers it sets on it.
        return adapter.getChildView(group, child, false, null, list);
    }

    @Test
    public void aPictureTextOfTheReplacementsGroupsIsSentIntoTheCustomersChat() throws Exception
    {
        // The customer is signed in as well, in its own runtime, so the message can be checked
        // where it lands.
        QQAppInterface customer = signedIn.account("10004");
        FastReplyActivity screen = open(FastReplyExpandableListAdapter.TYPE_PIC_TEXT);
        FastReplyRichTextFrame page = (FastReplyRichTextFrame) screen.getCurrentFrame();
        // The groups arrive from the CRM back end asynchronously; a count of two means the whole
        // list has loaded.
        Wait.until(() -> page.adapter != null && page.adapter.getGroupCount() == 2);
        ExpandableListView list = (ExpandableListView) page.findViewById(0x7f0a04f3);
        assertEquals("产品介绍|新品上市|售后服务", group(page.adapter, list, 1));

        // Selecting the first picture-text of group 1 reveals the action button labelled for
        // sending.
        row(page.adapter, list, 1, 0).performClick();
        assertEquals(View.VISIBLE, page.actionButton.getVisibility());
        assertEquals("发送", page.actionButton.getText().toString());
        page.actionButton.performClick();
        // One unread message at the customer shows that the send has arrived.
        Wait.until(() -> customer.getMessageFacade().getUnreadCount() == 1);

        QQMessageFacade.Message last = customer.getMessageFacade().getLastMessage("10001", MessageHandler.UIN_TYPE_CRM);
        // The message text is the struct message in serialised form; parsed back, its title and
        // summary must be those of the chosen item.
        AbsShareMsg received = (AbsShareMsg) StructMsgFactory.createStructMsg(last.msg.getBytes(StandardCharsets.UTF_8), 0);
        assertEquals("新品上市|秋季新品八折优惠", received.title + "|" + received.summary);
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void theTextTappedIsHandedBackToTheChat() throws Exception
    {
        FastReplyActivity screen = open(FastReplyExpandableListAdapter.TYPE_TEXT);
        FastReplyTextFrame page = (FastReplyTextFrame) screen.getCurrentFrame();
        ExpandableListView list = (ExpandableListView) page.findViewById(0x7f0a04f3);
        // For texts, the adapter is read from the list itself, so the wait covers the moment it is
        // attached.
        Wait.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        FastReplyExpandableListAdapter adapter = (FastReplyExpandableListAdapter) list.getExpandableListAdapter();
        assertEquals("常用|您好，请问有什么可以帮您？|请稍等，正在为您查询。", group(adapter, list, 0));
        assertEquals("售后|您的订单已发出，请留意查收。", group(adapter, list, 1));

        // The click goes to a view inside the row, not the row itself. That view's handler ends
        // the screen with RESULT_OK and puts the text under fast_reply_text.
        row(adapter, list, 1, 0).findViewById(0x7f0a04ea).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("您的订单已发出，请留意查收。", shadowOf(screen).getResultIntent().getStringExtra("fast_reply_text"));
    }
}
