/*
 * Runs the card and version-check business handlers of one runtime against a local back end that
 * serves the card and Hrtx services, and checks both what their observers hear and what the
 * runtime stores. Each test builds its back end and calls start, which starts it with start(0),
 * publishes the returned port through AppSetting.serverPort, creates the runtime for account 10001
 * and registers two observers that each append one line per callback to heard. The tests wait on
 * the size of heard before asserting its exact contents. stopBackEnd exits the application before
 * it stops the back end.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.data.Card;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.CardService;
import server.HrtxService;
import server.State;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class HomeBusinessTest
{
    private BackEnd backEnd;
    private QQAppInterface app;
    /**
     * Callback lines in arrival order, each "<isSuccess> <value>"; the assertions compare whole
     * lists, so an extra or reordered callback fails the test.
     */
    private final List<String> heard = new ArrayList<String>();

    private void start(BackEnd backEnd) throws Exception
    {
        // The chained back end is kept in the field so that stopBackEnd can stop it, and the port
        // is published before the runtime is created.
        this.backEnd = backEnd.add(new CardService()).add(new HrtxService());
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.addObserver(new CardObserver()
        {
            @Override
            protected void onCardChanged(boolean isSuccess, Card card)
            {
                // A null card is recorded as the text null, so a failed request reads "false
                // null".
                heard.add(isSuccess + " " + (card == null ? null : card.strNick));
            }
        });
        app.addObserver(new HrtxBusinessObserver()
        {
            @Override
            protected void onCheckNewVersion(boolean isSuccess, String newVersion)
            {
                heard.add(isSuccess + " " + newVersion);
            }
        });
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // The application exits first, so the runtime is gone before the back end it talks to
        // stops.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private void await(int count) throws InterruptedException
    {
        // Uses >= so that a surplus callback still ends the wait, and the exact list assertion
        // that follows then catches it.
        Wait.until(() -> heard.size() >= count);
    }

    @Test
    public void aRequestedCardIsStoredAndHeardAndAnUnknownAccountFails() throws Exception
    {
        start(BackEnd.load());
        CardHandler cards = (CardHandler) app.getBusinessHandler("card");

        // The second request starts only after the first is heard, which fixes the order in heard:
        // the known account 10002 first, then 99999, which fails.
        cards.requestCard("10002", 0);
        await(1);
        cards.requestCard("99999", 0);
        await(2);

        assertEquals(Arrays.asList("true 李四", "false null"), heard);
        // The card must also be stored in the friends manager, with the signature and age the back
        // end sent along with the nickname.
        Card card = ((FriendsManagerImp) app.getManager(8)).findCard("10002");
        assertEquals("今天也要加油", card.strSign);
        assertEquals(28, card.shAge);
        // getNickName answers with the same nickname the card delivered.
        assertEquals("李四", app.getNickName("10002"));
    }

    @Test
    public void theVersionCheckNamesTheBackEndsNewerVersion() throws Exception
    {
        start(BackEnd.load());

        ((HrtxBusinessHandler) app.getBusinessHandler("HrtxBusiness")).checkNewVersion(20000L);
        await(1);

        // The loaded back end names 1.1, so the callback carries that version and the handler
        // saves it under PREF_VERSION in the default preferences.
        assertEquals(Arrays.asList("true 1.1"), heard);
        assertEquals("1.1", PreferenceManager.getDefaultSharedPreferences(app.getContext()).getString(HrtxBusinessHandler.PREF_VERSION, null));
    }

    @Test
    public void aCurrentClientHearsNoNewVersion() throws Exception
    {
        State state = new State();
        // The back end's version is set to 1.0, so the check succeeds but names no version, and
        // heard gets "true null".
        state.add("hrtxversion", "1.0");
        start(new BackEnd(state));

        ((HrtxBusinessHandler) app.getBusinessHandler("HrtxBusiness")).checkNewVersion(20000L);
        await(1);

        assertEquals(Arrays.asList("true null"), heard);
    }

    @Test
    public void aRegisteredAccountObserverHearsTheSignIn() throws Exception
    {
        start(BackEnd.load());
        // This observer goes in through registObserver rather than addObserver, and it appends
        // "login <uin>" to the same heard list.
        app.registObserver(new AccountObserver()
        {
            @Override
            public void onLoginSuccess(String uin)
            {
                heard.add("login " + uin);
            }
        });
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.NICK, "张三");
        account.setAttribute(SimpleAccount.SKEY, "skey");

        // The nickname and skey travel as attributes of the account handed to login.
        app.login(account);
        await(1);

        assertEquals(Arrays.asList("login 10001"), heard);
        assertEquals("张三", app.getNickName("10001"));
        // After sign-in the nickname comes from the account's NICK attribute, and getOnlineStatus
        // reads 11.
        assertEquals(11, app.getOnlineStatus());
    }
}
