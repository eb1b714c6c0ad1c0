/*
 * Drives the sign-in and initial loading of account 10001 against a local back end whose services
 * vary per test. signIn adds the login service, starts the back end, publishes its port, creates
 * the runtime and registers an init observer. It then logs in through the account manager and
 * polls until either the init result or a refusal lands in heard. The tests then check what the
 * friends manager and the message facade hold, and stop exits the application before it stops the
 * back end.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.LoginService;
import server.MessageService;
import server.SigService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class QQInitHandlerTest
{
    private BackEnd backEnd;
    private QQAppInterface app;
    /**
     * A synchronized list, because the poll in signIn reads it while callbacks append to it.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    private void signIn(String password, BackEnd backEnd) throws Exception
    {
        this.backEnd = backEnd.add(new LoginService());
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.addObserver(new QQInitObserver()
        {
            @Override
            public void onInitFinished(boolean isSuccess)
            {
                heard.add("init " + isSuccess);
            }
        });
        ((AccountManager) app.getManager("account.manager")).login(password, new AccountObserver()
        {
            @Override
            public void onLoginFailed(String uin, int code)
            {
                heard.add("refused");
            }
        });
        // The run's steps take a 300 ms tick each.
        for (int i = 0; i < 1500 && heard.isEmpty(); i++)
        {
            // 1500 rounds of 10 ms allow about 15 seconds for the whole run. The loop stops at the
            // first line heard, so any callback arriving after that is not waited for.
            Thread.sleep(10);
            // Idling the main looper lets the callbacks posted to it run inside the loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void signingInLoadsTheListsAndTheOfflineMessages() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new ContactService()).add(new MessageService()).add(new SigService());
        // One held message from 10002 to 10001, with the text 下午开会, is preloaded as an offlinemsg
        // row so that the run fetches it.
        backEnd.state.add("offlinemsg", "10001", "10002", "10002", "0", "下午开会", "1700000000");

        signIn("pass10001", backEnd);

        assertEquals(Arrays.asList("init true"), heard);
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager("FRIEND_MANAGER");
        // The contact service supplies two groups, friend 10002, troop 20001 and discussion 30001.
        // Troop 20002 is absent because 10001 is not a member of it.
        assertEquals(2, friends.getGroupList().size());
        assertEquals("李四", friends.findFriend("10002").name);
        assertEquals("项目组", friends.findTroopInfo("20001").troopname);
        assertNull("not a member", friends.findTroopInfo("20002"));
        assertEquals("周末讨论", friends.findDiscussionInfo("30001").discussionName);
        assertEquals("下午开会", app.getMessageFacade().getLastMessage("10002", 0).msg);
        QQInitHandler init = (QQInitHandler) app.getBusinessHandler("init");
        // The run can still be going after onInitFinished, so this waits for its step to pass
        // STEP_GETVKEY before reading the keys.
        Wait.until(() -> init.step > QQInitHandler.STEP_GETVKEY);
        // The session key is 16 bytes long, and the vkey string equals the runtime's sid.
        assertEquals(16, init.getSessionKey().length);
        assertEquals(app.getSid(), init.getVKeyString());
    }

    @Test
    public void listsTheBackEndRefusesEndTheRunUnsuccessfully() throws Exception
    {
        // Without the contact service the lists are refused, so the run ends with init false and
        // the group list stays empty.
        signIn("pass10001", BackEnd.load().add(new MessageService()));

        assertEquals(Arrays.asList("init false"), heard);
        assertTrue(((FriendsManagerImp) app.getManager("FRIEND_MANAGER")).getGroupList().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsLoaded() throws Exception
    {
        // The wrong password makes the login observer hear the refusal, no init result follows,
        // and no friend is loaded even though the contact service is present.
        signIn("wrong", BackEnd.load().add(new ContactService()));

        assertEquals(Arrays.asList("refused"), heard);
        assertFalse(app.isLogin());
        assertNull(((FriendsManagerImp) app.getManager("FRIEND_MANAGER")).findFriend("10002"));
    }
}
