/*
 * Signs account 10002, a member of troops 20001 and 20002, into a back end with the contact and
 * chat-setting services and loads its troop list before each test. The first test unchecks one
 * troop, waits until the runtime reports the troop masked, reloads the troop list and checks the
 * box stays unchecked on a new screen. The second switches troop messages off and checks the troop
 * list is hidden both on that screen and on the next one opened.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ChatSettingService;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class TroopMsgSettingActivityTest
{
    private BackEnd backEnd;
    private QQAppInterface li;

    @Before
    public void signInAMemberOfTwoTroops() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new ChatSettingService());
        AppSetting.serverPort = backEnd.start(0);
        li = BaseApplicationImpl.getApplication().createAppRuntime("10002");
        li.login(new SimpleAccount("10002"));
        loadTroops();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        li.onDestroy();
        backEnd.stop();
    }

    /**
     * Requests the troop list and waits until troop 20002 is known to the friends manager; the
     * first test calls it again to load the list a second time.
     */
    private void loadTroops() throws InterruptedException
    {
        FriendsManagerImp friends = (FriendsManagerImp) li.getManager(8);
        ((FriendListHandler) li.getBusinessHandler(1)).requestTroopList();
        Wait.until(() -> friends.findTroopInfo("20002") != null);
    }

    /**
     * Reads the grid's laid-out children rather than adapter views, so the grid must have gone
     * through open first. A checked box adds "name+ " and an unchecked one "name- ", so the two
     * troops read, for example, 项目组+ 午餐群-.
     */
    private String rows(GridView list)
    {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.troopMsgSettingItemCkb);
            rows.append(box.getText()).append(box.isChecked() ? "+ " : "- ");
        }
        return rows.toString().trim();
    }

    private GridView open()
    {
        TroopMsgSettingActivity screen = Robolectric.buildActivity(TroopMsgSettingActivity.class).setup().get();
        GridView list = (GridView) screen.findViewById(R.id.troopMsgSettingList);
        // Measuring and laying out the grid in a 480 by 800 box gives it child views that rows
        // reads through getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void aTroopUncheckedIsMaskedAtTheBackEndAndStaysSoAfterTheListIsLoadedAgain() throws Exception
    {
        GridView list = open();
        assertEquals("项目组+ 午餐群+", rows(list));

        // Child 1 is 午餐群, troop 20002, as the row order above shows.
        list.getChildAt(1).findViewById(R.id.troopMsgSettingItemCkb).performClick();
        Wait.until(() -> !li.isTroopMsgReceived("20002"));
        // Once messages from 20002 are no longer received, its mask must be TROOP_MASK_MASKED.
        assertEquals(FriendListHandler.TROOP_MASK_MASKED, li.getTroopMask("20002"));

        // The troop list is fetched again and a new screen built, so the unchecked box must come
        // from the setting kept by the back end.
        loadTroops();
        assertEquals("项目组+ 午餐群-", rows(open()));
    }

    @Test
    public void switchingTroopMessagesOffHidesTheListAndIsKeptForTheAccount()
    {
        TroopMsgSettingActivity screen = Robolectric.buildActivity(TroopMsgSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.receiveTroopMsg)).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.troopMsgSettingList).getVisibility());

        // A second screen must read the switch as off and hide the list again, showing the choice
        // was kept for the account.
        screen = Robolectric.buildActivity(TroopMsgSettingActivity.class).setup().get();
        assertEquals(false, ((CheckBox) screen.findViewById(R.id.receiveTroopMsg)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.troopMsgSettingList).getVisibility());
    }
}
