/*
 * Opens the tag screen for customer 10004 as account 10001, against a back end that has only the
 * CRM service, and checks which tags the back end keeps after an edit on screen. tapChip sends a
 * bare down and up touch pair to a chip, and the test taps the first chip twice to remove the tag
 * the customer had. It also adds the first tag from the list and saves through the title button.
 * The stored rows for 10004 must then hold only tag "1".
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.transfile.TroopPictureTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.CrmService;
import server.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class FriendSetTagActivityTest
{
    private SignedIn signedIn;

    @After
    public void stop() throws Exception
    {
        signedIn.stop();
    }

    private static void tapChip(View chip)
    {
        // Both events share one timestamp and sit at the view's origin, so the pair reads as an
        // instant tap, with no move in between.
        long now = SystemClock.uptimeMillis();
        chip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        chip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aCustomersTagsChosenOnTheScreenAreSavedForTheCompany() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new CrmService());
        AppSetting.serverPort = backEnd.start(0);
        signedIn = new SignedIn(backEnd);
        signedIn.account("10001");
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), FriendSetTagActivity.class).putExtra("uin", "10004");
        FriendSetTagActivity screen = Robolectric.buildActivity(FriendSetTagActivity.class, intent).setup().get();
        ListView tags = (ListView) screen.findViewById(R.id.profile_tag_list);
        // The wait holds until the customer's one existing tag and the three-entry tag list have
        // both loaded; only then does the count label read (1/3).
        TroopPictureTest.waitFor(() -> screen.tagInputItems.size() == 1 && tags.getAdapter() != null && tags.getAdapter().getCount() == 3);
        assertEquals("(1/3)", ((TextView) screen.findViewById(R.id.profile_tags_count)).getText().toString());

        // 重要客户 chosen from the list, 潜在客户 (the tag he had) taken off by two taps on its chip
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        tapChip(screen.tagContainer.getChildAt(0));
        tapChip(screen.tagContainer.getChildAt(0));
        // The count is still (1/3): one tag was added from the list and one was taken off by its
        // chip.
        assertEquals("(1/3)", ((TextView) screen.findViewById(R.id.profile_tags_count)).getText().toString());
        screen.findViewById(R.id.ivTitleBtnRightText).performClick();

        TroopPictureTest.waitFor(screen::isFinishing);
        // Each crmcustomer row is an array with the customer uin at index 1 and the tag at index
        // 2; exactly one row may remain for 10004, holding "1".
        assertEquals(List.of("1"), backEnd.state.all("crmcustomer").stream().filter(c -> c[1].equals("10004")).map(c -> c[2]).toList());
    }
}
