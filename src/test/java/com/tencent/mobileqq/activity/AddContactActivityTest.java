/*
 * Drives the add-contact screen's create-discussion entry. The test checks that the member picker
 * is started for result with param_type 3000, feeds back a roomId, and then reads the chat intent
 * the screen starts as it finishes. One named discussion is saved first. For a known uin the chat
 * title comes from the saved list; otherwise it falls back to "讨论组".
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest
{
    @After
    public void stop()
    {
        BaseApplicationImpl.getApplication().exit(false);
    }

    /** Starts a discussion from the screen; the member picker answers with the discussion's uin. */
    private static Intent chatOfNewDiscussion(String roomId)
    {
        // A new screen is built on every call, so both calls in the test start from a fresh
        // activity.
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.create_discussion_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq.activity.SelectMemberActivity", pick.intent.getComponent().getClassName());
        assertEquals(3000, pick.intent.getIntExtra("param_type", -1));

        // The result is delivered with the picker's own intent, so it matches the pending request.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("roomId", roomId));
        // Once it has handled the picker's answer, the screen finishes itself.
        assertTrue(add.isFinishing());
        return shadowOf(add).getNextStartedActivity();
    }

    @Test
    public void aNewDiscussionOpensItsChatUnderItsNameOrTheDefaultOne()
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        DiscussionInfo weekend = new DiscussionInfo();
        weekend.uin = "30001";
        weekend.discussionName = "周末讨论";
        ((FriendsManagerImp) app.getManager(8)).saveDiscussionList(Arrays.asList(weekend));

        Intent chat = chatOfNewDiscussion("30001");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("30001", chat.getStringExtra("uin"));
        assertEquals(3000, chat.getIntExtra("uintype", -1));
        assertEquals("周末讨论", chat.getStringExtra("uinname"));

        // 30002 is not in the saved list, so the default name is used.
        assertEquals("讨论组", chatOfNewDiscussion("30002").getStringExtra("uinname"));
    }
}
