/*
 * Checks that the business handler makes a troop from the chosen accounts, opens its chat, and
 * that an invited account receives it. One account, 10003, logs in first and must be online so it
 * can be reached. The creator, 10001, signs in with its password and waits for its friend list,
 * from which a friend's name is taken for the troop name. The result arrives through a
 * QidianBusinessObserver; the test then reads the started chat activity and waits for the troop to
 * appear in the invited account's friends manager.
 */
package com.tencent.bmqq.org.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.Arrays;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import QQService.AddDiscussMemberInfo;
import server.BackEnd;
import server.ContactService;
import server.CrmService;
import server.LoginService;
import server.Wait;

/**
 * The customer service's troops: one made with the accounts chosen (named after them, a friend by
 * his name), who are then invited into it.
 */
@RunWith(RobolectricTestRunner.class)
public class QidianHandlerTest
{
    private BackEnd backEnd;
    private QQAppInterface wang;

    /**
     * Tears down in reverse order: the invited account's runtime, then the application's runtimes,
     * then the back end they talk to.
     */
    @After
    public void stop() throws Exception
    {
        wang.onDestroy();
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void aTroopMadeOfTheChosenAccountsOpensItsChatAndReachesThem() throws Exception
    {
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new CrmService());
        AppSetting.serverPort = backEnd.start(0);
        wang = new QQAppInterface(BaseApplicationImpl.getApplication(), "10003");
        wang.login(new SimpleAccount("10003"));
        // The invitation can only be checked once this account is online at the back end.
        Wait.until(() -> backEnd.isOnline("10003"));
        // the account signs in with its password, which gives it the skey its requests carry
        QQAppInterface zhang = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((AccountManager) zhang.getManager(0)).login("pass10001", new AccountObserver());
        // The troop name uses a friend's name, so the friend list must be loaded before the
        // request is made.
        Wait.until(() -> ((FriendsManagerImp) zhang.getManager(8)).isFriendListReady());
        Long[] invited = new Long[1];
        zhang.addObserver(new QidianBusinessObserver()
        {
            @Override
            public void onQidianResult(boolean isSuccess, Long code)
            {
                // A failure is stored as -1 so that the wait below ends either way and the
                // assertion then reports it.
                invited[0] = isSuccess ? code : -1L;
            }
        });

        ((QidianHandler) zhang.getBusinessHandler(QQAppInterface.HANDLER_QIDIAN))
                .createSimpleGroup(new ArrayList<AddDiscussMemberInfo>(Arrays.asList(new AddDiscussMemberInfo(10003), new AddDiscussMemberInfo(10004))));
        Wait.until(() -> invited[0] != null);

        // 20003 is the code the back end gives the new troop.
        assertEquals(Long.valueOf(20003), invited[0]);
        Intent chat = shadowOf(BaseApplicationImpl.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat that opens is the new troop's chat.
        assertEquals("20003", chat.getStringExtra("uin"));
        FriendsManagerImp wangsFriends = (FriendsManagerImp) wang.getManager(8);
        // The troop reaches the invited account asynchronously.
        Wait.until(() -> wangsFriends.findTroopInfo("20003") != null);
        TroopInfo troop = wangsFriends.findTroopInfo("20003");
        // The owner is the creator. The name joins 10003 by the friend's name, 王五, and shows 10004
        // by uin.
        assertEquals("10001|王五、 10004", troop.troopowneruin + "|" + troop.troopname);
    }
}
