/*
 * Exercises the forward picker against an in-process back end that serves contacts and messages.
 * The @Before starts the back end, signs in accounts 10001 and 10002, and waits until 10001 holds
 * one troop. It then opens the picker with a text to forward and runs the main looper for 2.1 s.
 * Each test picks a target, accepts the dialog through confirm, and reads the activity's result
 * intent. The troop test also opens the chat with that result and checks that the text reaches
 * account 10002.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQMessageFacade;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ContactService;
import server.MessageService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ForwardSelectionActivityTest
{
    private BackEnd backEnd;
    private SignedIn accounts;
    private QQAppInterface li;
    private ForwardSelectionActivity forward;

    @Before
    public void openTheScreenForAText() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new MessageService());
        // Port 0 lets the back end take a free port, and the app reaches it through
        // AppSetting.serverPort, so this must come before any account signs in.
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        QQAppInterface zhang = accounts.account("10001");
        li = accounts.account("10002");
        // The picker is built only after account 10001's stored troops number exactly one, which
        // the troop list count asserted later depends on.
        Wait.until(() -> zhang.getEntityManagerFactory().createEntityManager().count(com.tencent.mobileqq.data.TroopInfo.class, null, null) == 1);
        // as the scanned text's share asks for it
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ForwardSelectionActivity.class)
                .putExtra("forward_type", -1).putExtra("forward_text", "会议室在三楼");
        forward = Robolectric.buildActivity(ForwardSelectionActivity.class, intent).setup().get();
        // Moving the main looper's clock ahead by 2.1 s runs the work the screen posted with
        // delays up to that time, before any test reads its lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // Only the SignedIn helper is stopped here; the back end was handed to it when it was
        // built.
        accounts.stop();
    }

    /** Confirms the forward dialog that shows, with its title. */
    private String confirm()
    {
        // Relies on the newest dialog being the forward confirmation, and reads its title before
        // the right button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString();
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        return title;
    }

    @Test
    public void aTextForwardedToATroopReachesItsMembers() throws Exception
    {
        ((ViewGroup) forward.findViewById(R.id.contact_category)).getChildAt(1).performClick();
        ListView troops = (ListView) forward.findViewById(R.id.troop_list);
        assertEquals(1, troops.getAdapter().getCount());
        // The troop list appears after child 1 of the category bar is clicked, and its only row,
        // position 0, is the troop.
        troops.performItemClick(troops.getAdapter().getView(0, null, troops), 0, 0);
        assertEquals("项目组", confirm());

        assertTrue(forward.isFinishing());
        Intent chosen = shadowOf(forward).getResultIntent();
        assertEquals("20001", chosen.getStringExtra("uin"));
        // A troop target comes back as uin 20001 with uintype 1; the friend test below gets
        // uintype 0.
        assertEquals(1, chosen.getIntExtra("uintype", -1));
        // the share's screen opens the chosen chat with what it asked to forward
        Robolectric.buildActivity(ChatActivity.class, new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class)
                .putExtras(chosen.getExtras())).setup();
        // Building ChatActivity from the result's extras is what sends the forwarded text, so the
        // wait holds until account 10002, a troop member, counts one unread message.
        Wait.until(() -> li.getMessageFacade().getUnreadCount() == 1);
        QQMessageFacade.Message last = li.getMessageFacade().getLastMessage("20001", MessageHandler.UIN_TYPE_TROOP);
        assertEquals("会议室在三楼", last.msg);
    }

    @Test
    public void aFriendIsChosenFromHisGroup()
    {
        ExpandableListView friends = (ExpandableListView) forward.findViewById(R.id.friend_list);
        // Two friend groups, and the friend sits at child 0 of group 1.
        assertEquals(2, friends.getExpandableListAdapter().getGroupCount());
        // The child view is built straight from the adapter, so its text can be read before the
        // group is expanded.
        View li = friends.getExpandableListAdapter().getChildView(1, 0, true, null, friends);
        assertEquals("李四", ((TextView) li.findViewById(R.id.text1)).getText().toString());
        // The group must be expanded so getFlatListPosition can map the packed (1, 0) position to
        // a row of the list for performItemClick.
        friends.expandGroup(1);
        friends.performItemClick(li, friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals("李四", confirm());

        Intent chosen = shadowOf(forward).getResultIntent();
        assertEquals("10002", chosen.getStringExtra("uin"));
        assertEquals(0, chosen.getIntExtra("uintype", -1));
        // The text to forward passes through to the result unchanged, next to the friend's uin and
        // uintype 0.
        assertEquals("会议室在三楼", chosen.getStringExtra("forward_text"));
    }
}
