/*
 * Shared setup for the organisation tests. It starts a back end with login, enterprise and message
 * services and its web server, each on a free port. It then signs in 10001 with its password and
 * waits until the company is known and the organisation pull has completed, so every subclass
 * starts on a filled local store. Teardown exits the application before stopping the servers.
 */
package com.tencent.bmqq.activity;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;

import java.time.Duration;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.BmqqService;
import server.LoginService;
import server.MessageService;
import server.Wait;
import server.WebServer;

/**
 * The organisation screens' tests begin with account 10001 signed in, at the enterprise server
 * too, and the organisation that brought into the local store.
 */
public abstract class SignedInTest
{
    /**
     * Protected so subclasses can inspect the back end's stored state and use the runtime.
     */
    protected BackEnd backEnd;
    protected WebServer webServer;
    protected QQAppInterface app;

    @Before
    public void signIn() throws Exception
    {
        // the device has been up a while: the organisation model drops a sync asked for within
        // seconds of the last one, the first measured from the clock's start
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        backEnd = BackEnd.load().add(new LoginService()).add(new BmqqService()).add(new MessageService());
        // Port 0 lets the back end pick a free port; the app reaches it through
        // AppSetting.serverPort, and the web server likewise through httpPort.
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((AccountManager) app.getManager(0)).login("pass10001", new AccountObserver());
        // masterUin becomes non-zero once the enterprise sign-in has returned the company. The
        // organisation pull is awaited only after that.
        Wait.until(() -> app.getBmqqAccountInfo().masterUin != 0);
        OrgModel model = (OrgModel) app.getManager(68);
        // STATE_COMPLETE marks the pull as finished, so the screens read a full organisation from
        // the store.
        Wait.until(() -> model.getPullOrgStatus() == OrgModel.STATE_COMPLETE);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }
}
