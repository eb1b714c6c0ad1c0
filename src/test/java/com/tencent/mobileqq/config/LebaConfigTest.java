/*
 * Signs an account in against a local back end and checks which plugin lists the start-up run
 * leaves behind, once with a PluginService among the back end's services and once without. signIn
 * builds the back end and points AppSetting.serverPort at it. It then logs in and pumps the main
 * looper until the init handler reaches STEP_FIN. Each test then reads the stored and shown plugin
 * lists from the app field that signIn set.
 */
package com.tencent.mobileqq.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.data.ResourcePluginInfo;

import java.util.ArrayList;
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
import server.PluginService;
import server.SigService;

@RunWith(RobolectricTestRunner.class)
public class LebaConfigTest
{
    /**
     * Kept so that stop, which runs after every test, can shut down the back end that signIn
     * started.
     */
    private BackEnd backEnd;
    public QQAppInterface app;

    /** Signs 10001 in and waits for the start-up run to pass its last step. */
    public void signIn(BackEnd backEnd) throws Exception
    {
        // The four services are added to whatever back end the test passes in, so a test adds only
        // what differs, such as PluginService.
        this.backEnd = backEnd.add(new LoginService()).add(new ContactService()).add(new MessageService()).add(new SigService());
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((AccountManager) app.getManager("account.manager")).login("pass10001", new AccountObserver());
        QQInitHandler init = (QQInitHandler) app.getBusinessHandler("init");
        // 26 steps of 300 ms ticks, the splash step waiting 15 of them
        for (int i = 0; i < 3000 && init.step != QQInitHandler.STEP_FIN; i++)
        {
            Thread.sleep(10);
            // Idling the main looper runs the start-up work posted to it; sleeping alone would
            // leave that work queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(QQInitHandler.STEP_FIN, init.step);
    }

    @After
    public void stop() throws Exception
    {
        // JUnit runs this after every test, failed ones included, so each test signs in against a
        // back end of its own.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /**
     * Flattens each info to "package localState isNew" so a whole list can be compared as one
     * string; for example, com.tx.expense with state 1 and isNew 0 becomes "com.tx.expense 1 0".
     */
    private static List<String> names(List<ResourcePluginInfo> infos)
    {
        List<String> names = new ArrayList<String>();
        for (ResourcePluginInfo info : infos)
        {
            names.add(info.strPkgName + " " + info.cLocalState + " " + info.isNew);
        }
        return names;
    }

    @Test
    public void theStartUpRunTakesTheBackEndsPluginsAndRunsToItsEnd() throws Exception
    {
        signIn(BackEnd.load().add(new PluginService()));

        // The stored infos are the back end's two packages, and only the first has local state 1.
        List<String> stored = names(app.getResourcePluginInfos());
        assertEquals("[com.tx.expense 1 0, com.tx.meeting 0 0]", stored.toString());
        // The two tests together show that the shown list has 8 entries here against 6 without
        // PluginService, so the back end's two plugins join the built-in ones.
        List<ResourcePluginInfo> shown = app.configManager.getPluginInfos();
        assertEquals(8, shown.size());
        assertEquals("报销助手", shown.get(6).strResName);
    }

    @Test
    public void withoutAPluginListTheRunStillEndsWithTheBuiltInPlugins() throws Exception
    {
        signIn(BackEnd.load());

        // With no PluginService nothing is stored, yet getPluginInfos still gives the built-in
        // entries.
        assertEquals(0, app.getResourcePluginInfos().size());
        assertEquals("nearby_friends", app.configManager.getPluginInfos().get(3).strPkgName);
        assertEquals(6, app.configManager.getPluginInfos().size());
    }
}
