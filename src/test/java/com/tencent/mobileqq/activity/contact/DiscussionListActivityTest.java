/*
 * Runs DiscussionListActivity for account 10002 against a back end with the contact service. One
 * test pulls the list to load the account's discussions and opens a discussion's chat from its
 * row. The other starts the member picker from the title button, returns a new discussion id to
 * the activity and checks its chat opens. start builds the runtime and the activity before each
 * test; stop exits the application before the back end stops.
 */
package com.tencent.mobileqq.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.widget.XListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class DiscussionListActivityTest
{
    /**
     * Used as both the preferences file name and the key; the test takes a non-zero value there as
     * the sign a refresh finished.
     */
    private static final String REFRESH_TIME = "rec_last_discussion_list_refresh_time";
    private BackEnd backEnd;
    private DiscussionListActivity activity;

    @Before
    public void start() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        BaseApplicationImpl.getApplication().createAppRuntime("10002");
        activity = Robolectric.buildActivity(DiscussionListActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** The row of the list that shows the name. */
    private View row(XListView list, String name)
    {
        // Starts after the headers because getCount counts them too; rows without the name view
        // are skipped, and an AssertionError is thrown when no row shows the name.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.id_7f0a037e);
            if (text != null && name.equals(text.getText().toString()))
            {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aPullListsTheAccountsDiscussionsAndARowOpensItsChat() throws Exception
    {
        XListView list = (XListView) activity.findViewById(R.id.lv_discussions);
        long t = SystemClock.uptimeMillis();
        // A press at y 0, a move to y 600 and a release there make a 600-pixel downward drag from
        // the top of the list, the pull the list refreshes on.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        Wait.until(() -> activity.getSharedPreferences(REFRESH_TIME, 0).getLong(REFRESH_TIME, 0) != 0);
        // Advancing the main looper clock by 1200 ms runs the delayed work that puts the loaded
        // discussions into the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        row(list, "周末讨论").performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("30001", chat.getStringExtra("uin"));
        // The chat is opened for discussion 30001 with uintype 3000, the same value the member
        // picker gets as param_type in the other test.
        assertEquals(3000, chat.getIntExtra("uintype", -1));
    }

    @Test
    public void theTitleButtonPicksMembersAndTheNewDiscussionsChatOpens()
    {
        // The title button starts SelectMemberActivity for a result rather than a plain activity.
        activity.findViewById(R.id.ivTitleBtnRightText).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectMemberActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(3000, pick.intent.getIntExtra("param_type", -1));

        // receiveResult delivers RESULT_OK with roomId 30002 back to the activity, which then
        // opens that discussion's chat under the name 讨论组.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("roomId", "30002"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("30002", chat.getStringExtra("uin"));
        assertEquals(3000, chat.getIntExtra("uintype", -1));
        assertEquals("讨论组", chat.getStringExtra("uinname"));
    }
}
