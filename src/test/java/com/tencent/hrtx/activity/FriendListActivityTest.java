/*
 * Checks the contacts screen against a back end that runs a contact service on a free port. The
 * app signs in as 10001 and asks for its friend list, and the test waits until the list shows its
 * rows before tapping them. Tapping the group row and then a friend row must start a chat with
 * 10002, and the troop entry must start the troop list.
 */
package com.tencent.hrtx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.transfile.TroopPictureTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;

@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        // The app runtime is ended before the server it talks to is stopped.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** Taps the row at the list's position, its header rows (pull-down, search box, entries) counted. */
    private static void tap(ListView list, int position)
    {
        // Builds the row's view through the adapter and passes the adapter's id, so the list's
        // item-click listener gets the view, position and id that a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void theFriendsShowByGroupAndOpenTheirChatAndTheEntriesOpenTheTroops() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        // start(0) lets the back end pick a free port, and the app is pointed at whichever port it
        // returns.
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        // The screen is built before the friend list is requested, so its list must update when
        // the reply arrives.
        FriendListActivity contacts = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ((FriendListHandler) app.getBusinessHandler("friendlist")).requestFriendList();
        ListView list = (ListView) contacts.findViewById(R.id.elv_buddies);
        // Blocks until the adapter reports five rows, at positions 0 to 4.
        TroopPictureTest.waitFor(() -> list.getAdapter().getCount() == 5);

        // Position 5 lies past those five rows, so the tap on row 4 must open the group and add
        // rows beneath it before row 5, the friend, can be tapped.
        tap(list, 4);
        tap(list, 5);
        // Robolectric records started activities instead of starting them, and this takes the
        // first intent recorded.
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uin"));
        assertEquals("李四", chat.getStringExtra("uinname"));

        // The troop entry is clicked as a view, not as a list item through tap.
        contacts.findViewById(R.id.ll_troop_entry).performClick();
        assertEquals(TroopListActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }
}
