/*
 * Runs TroopListActivity for account 10002 against a back end with the contact service. One test
 * checks the list starts empty, pulls it to load the account's two troops and opens the chat of
 * the second. The other checks the title bar hides while the search dialog is open and comes back
 * when it closes. start builds the runtime and the activity before each test; stop exits the
 * application before the back end stops.
 */
package com.tencent.mobileqq.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.widget.XListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class TroopListActivityTest
{
    /**
     * Both the preferences file name and the key under which the screen notes its last refresh;
     * the test waits for it to become non-zero.
     */
    private static final String REFRESH_TIME = "rec_last_troop_list_refresh_time";
    private BackEnd backEnd;

    private TroopListActivity activity;

    @Before
    public void start() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        BaseApplicationImpl.getApplication().createAppRuntime("10002");
        activity = Robolectric.buildActivity(TroopListActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /**
     * Builds the row through activity.adapter, whose positions leave out the list's headers;
     * clicks on the list itself must add getHeaderViewsCount.
     */
    private String rowName(XListView list, int position)
    {
        return ((TextView) activity.adapter.getView(position, null, list).findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void aPullListsTheTroopsOfTheAccountAndARowOpensTheTroopChat() throws Exception
    {
        XListView list = (XListView) activity.findViewById(R.id.lv_troops);
        // Opening the screen shows no troops; only the pull below loads them.
        assertEquals(0, list.getDataCount());

        long t = SystemClock.uptimeMillis();
        // A 600-pixel downward drag from the top of the list, made of a press, a move and a
        // release at the same time stamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        // the screen notes the time of a refresh that succeeded, then shows the troops a while later
        Wait.until(() -> activity.getSharedPreferences(REFRESH_TIME, 0).getLong(REFRESH_TIME, 0) != 0);
        // Advancing the main looper clock by 1200 ms runs the delayed update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        assertEquals(2, list.getDataCount());
        assertEquals("项目组", rowName(list, 0));
        assertEquals("午餐群", rowName(list, 1));
        // Row 1 in adapter terms plus the header count gives the list position of 午餐群; its item id
        // is taken from the list's adapter at that same position.
        int lunch = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, lunch, list.getAdapter().getItemId(lunch));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("20002", chat.getStringExtra("uin"));
        assertEquals("20002", chat.getStringExtra("troop_uin"));
        // A troop chat carries the troop uin 20002 as both uin and troop_uin, with uintype 1.
        assertEquals(1, chat.getIntExtra("uintype", -1));
        assertEquals("午餐群", chat.getStringExtra("uinname"));
    }

    @Test
    public void theTitleBarMakesWayForTheSearchWhileItIsOpen()
    {
        activity.findViewById(R.id.et_search_keyword).performClick();
        // Idling the main looper for 200 ms runs the posted work that shows the search dialog and
        // hides the title bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        assertEquals(View.GONE, activity.titleBar.getVisibility());

        search.dismiss();
        // After the dialog is dismissed, idling the looper lets the title bar become visible
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.titleBar.getVisibility());
    }
}
