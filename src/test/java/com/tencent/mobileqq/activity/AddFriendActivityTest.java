/*
 * Starts a back end with contact and card services, and waits until account 10001's friend list
 * has loaded before opening the search screen. Searching for "12" gets a tip right away. Searching
 * for "10009" gets a not-found tip once the back end answers. Searching for "10004" opens a
 * profile for result whose parcel carries the uin and nickname. The profile card's add button then
 * starts the add-friend logic for 10004.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackEnd;
import server.CardService;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        // The application exits before the back end stops.
        backEnd.stop();
    }

    private static void search(AddFriendActivity add, String number)
    {
        ((EditText) add.findViewById(0x7f0a0143)).setText(number);
        add.findViewById(0x7f0a0142).performClick();
    }

    @Test
    public void anAccountFoundByItsNumberOpensItsProfileWhichOffersToAddIt() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new CardService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((FriendListHandler) app.getBusinessHandler(1)).requestFriendList();
        // Searching starts only after the friend list has arrived, which 10003 becoming a friend
        // shows.
        Wait.until(() -> ((FriendsManagerImp) app.getManager(8)).isFriend("10003"));

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        TextView tip = (TextView) add.findViewById(0x7f0a014e);
        search(add, "12");
        // The short number gets its tip with no wait, unlike the next search, which waits for the
        // tip to become visible after the back end answers.
        assertEquals("请输入正确的帐号", tip.getText().toString());
        search(add, "10009");
        Wait.until(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("没有找到该用户", tip.getText().toString());

        search(add, "10004");
        // The profile is started for result, so it is read from the pending results rather than
        // from plain starts.
        Wait.until(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult profile = shadowOf(add).getNextStartedActivityForResult();
        ProfileActivity.AllInOne person = profile.intent.getParcelableExtra("AllInOne");
        assertEquals("10004", person.uin);
        assertEquals("赵六", person.nickname);
        // The card is built from the same intent the search screen sent.
        FriendProfileCardActivity card = Robolectric.buildActivity(FriendProfileCardActivity.class, profile.intent).setup().get();
        View addButton = card.findViewById(com.tencent.eim.R.id.profile_add_friend);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        addButton.performClick();
        // Clicking the add button starts the add-friend logic for result, with the uin as an
        // extra.
        Intent request = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(AddFriendLogicActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("10004", request.getStringExtra("uin"));
    }
}
