/*
 * Checks that a phone contact whose number is bound to an account is listed as a recommendation,
 * and that one who is not yet a friend can be asked to become one. The phone contacts are
 * installed first, and the back end is started on a port the client is pointed to. A runtime is
 * then signed in as 10001 and its friend list is fetched. The add button's intent is used to build
 * the add-friend page, and the request it sends is read back from the back end's state.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.phone.PhoneContacts;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;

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
public class RecommendContactActivityTest
{
    /**
     * Assigned inside the test; `stop` relies on it having been set.
     */
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        // Exits the app before stopping the back end, so the client is no longer talking to a
        // server that has gone.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void aContactBoundToAnAccountIsRecommendedAndAskedToBeAFriend() throws Exception
    {
        PhoneContacts.install();
        backEnd = BackEnd.load().add(new ContactService()).add(new PeopleService());
        // The client connects to whatever port `start` returns.
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((FriendListHandler) app.getBusinessHandler(1)).requestFriendList();
        // The friend list must be loaded before the page opens, or 10003 would not be recognised
        // as a friend and would show an add button.
        Wait.until(() -> ((FriendsManagerImp) app.getManager(8)).isFriend("10003"));

        RecommendContactActivity recommended = Robolectric.buildActivity(RecommendContactActivity.class).setup().get();
        ListView list = (ListView) recommended.findViewById(R.id.systemList);
        // The adapter is filled asynchronously; the two rows are the existing friend and the
        // stranger.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View stranger = list.getAdapter().getView(1, null, list);
        assertEquals("赵六", ((TextView) stranger.findViewById(R.id.nickName)).getText().toString());
        assertEquals("赵老六", ((TextView) stranger.findViewById(R.id.contactName)).getText().toString());
        // Row 0 is already a friend, so its add button is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.addBtn).getVisibility());

        stranger.findViewById(R.id.addBtn).performClick();
        // The add button starts the add-friend page; the shadow hands over its intent for the next
        // step.
        Intent ask = shadowOf(recommended).getNextStartedActivity();
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class, ask).setup().get();
        add.findViewById(R.id.ivTitleBtnRightText).performClick();
        // Confirming finishes the page once the request has been handled.
        Wait.until(add::isFinishing);
        // The first field of the first stored friend request is the uin that was asked.
        assertEquals("10004", backEnd.state.all("friendrequest").get(0)[0]);
    }
}
