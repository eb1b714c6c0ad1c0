/*
 * Runs the remark-suggestion flow end to end against a local back end. Account 10001 starts with
 * the fake phone contacts installed and loads its friend list and contact recommendations. The
 * test then opens the settings screen and follows its phone-remark entry to the suggestion list.
 * It accepts the one suggestion and checks that a fresh friend list request still brings the
 * remark back. The runtime and back end are created inside the test and torn down in stop.
 */
package com.tencent.mobileqq.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.PeopleService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class SmartNoteActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        // The runtime is closed first, then the back end it was connected to.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void aFriendsNameInThePhoneBecomesHisRemark() throws Exception
    {
        // Installed before the runtime exists, so the contact manager reads the two fake contacts.
        PhoneContacts.install();
        backEnd = BackEnd.load().add(new ContactService()).add(new PeopleService());
        // start(0) returns the port the back end actually bound, and the app reads it from
        // AppSetting.serverPort, so this must happen before createAppRuntime.
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((FriendListHandler) app.getBusinessHandler(1)).requestFriendList();
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The friend list has to be in before recommendations load, so the matching can see 10003
        // as a friend; the later count of one expects 10004, bound but no friend, to be left out.
        Wait.until(() -> friends.isFriend("10003"));
        PhoneContactManagerImp phone = (PhoneContactManagerImp) app.getManager("CONTACT_MANAGER");
        phone.loadRecommendContacts();
        // Both conditions are needed: the suggestions must be filled, and the account's own number
        // must be bound, because the settings screen reads the bound number when it is set up.
        Wait.until(() -> !phone.getSmartNotes().isEmpty() && phone.getSelfBindState() == PhoneContactManagerImp.BIND_STATE_BOUND);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("86 13800000001", ((TextView) settings.findViewById(R.id.phone_number_text)).getText().toString());
        assertEquals("1位好友", ((TextView) settings.findViewById(R.id.phone_count_text)).getText().toString());
        settings.findViewById(R.id.phone_remark_view).performClick();
        // The click starts the suggestion screen for a result; Robolectric only records that
        // intent, so the screen is built from it directly.
        Intent notes = shadowOf(settings).getNextStartedActivityForResult().intent;

        SmartNoteActivity smartNotes = Robolectric.buildActivity(SmartNoteActivity.class, notes).setup().get();
        ListView list = (ListView) smartNotes.findViewById(R.id.smartListView);
        // The row is built straight from the adapter, with no layout pass; position 0 is the
        // single suggestion, showing the friend's current nickname and the phone book name as the
        // proposed remark.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        assertEquals("通讯录名字：王小五", ((TextView) row.findViewById(R.id.smartNote)).getText().toString());
        // Selecting the row and then pressing add sends the remark; the two waits cover the remark
        // stored on the friend and the row leaving the list.
        list.performItemClick(row, 0, 0);
        smartNotes.findViewById(R.id.addNoteBtn).performClick();
        Wait.until(() -> "王小五".equals(friends.findFriend("10003").remark));
        Wait.until(() -> list.getAdapter().getCount() == 0);

        assertEquals(0, list.getAdapter().getCount());
        // The observer's flag marks the arrival of a fresh friend list, so the final check reads
        // the remark the back end sent rather than only the local write.
        AtomicBoolean reloaded = new AtomicBoolean();
        app.addObserver(new FriendListObserver()
        {
            @Override
            protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
            {
                reloaded.set(true);
            }
        });
        ((FriendListHandler) app.getBusinessHandler(1)).requestFriendList();
        Wait.until(reloaded::get);
        assertEquals("the back end keeps the remark", "王小五", friends.findFriend("10003").remark);
    }
}
