/*
 * Checks that TroopSeedActivity creates a troop only when its web view is sent the local
 * create-group URL. The screen is started for a result from a plain Activity, with account 10001
 * logged in against a local back end that runs a contact service. The test calls the web view
 * client's shouldOverrideUrlLoading directly in place of page navigation. A URL on another host is
 * just loaded and leaves seedInfo null. Teardown exits the application and stops the back end that
 * the test assigned.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.ContactService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class TroopSeedActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void theCreateTroopPageMakesATroopThatTheAccountOwns() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService());
        // The port reported by start(0) is stored before the runtime is created and logs in.
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.login(new SimpleAccount("10001"));
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        TroopSeedActivity.startTroopSeedActivityForResult(contacts, 1, "联系人");
        // The intent that startTroopSeedActivityForResult handed to the contacts activity is taken
        // from its shadow and used to build the real seed screen.
        TroopSeedActivity seed = Robolectric.buildActivity(TroopSeedActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();

        // a link of another host with the action's path creates nothing: it is only loaded
        String elsewhere = "http://pages.example/create_group?gn=%E8%AF%BB%E4%B9%A6%E4%BC%9A&t=1";
        shadowOf(seed.webView).getWebViewClient().shouldOverrideUrlLoading(seed.webView, elsewhere);
        assertEquals(elsewhere, shadowOf(seed.webView).getLastLoadedUrl());
        assertEquals(null, seed.seedInfo);

        // the page's create button: a group named 读书会
        shadowOf(seed.webView).getWebViewClient().shouldOverrideUrlLoading(seed.webView,
                AppSetting.localUrl("http://qun.example/create_group?gn=%E8%AF%BB%E4%B9%A6%E4%BC%9A&t=1"));
        // Troop creation finishes asynchronously, so the test polls until seedInfo carries troop
        // info.
        Wait.until(() -> seed.seedInfo.getTroopInfo() != null);

        assertEquals("20003", seed.seedInfo.getTroopInfo().troopuin);
        assertEquals("读书会", ((FriendsManagerImp) app.getManager(8)).findTroopInfo("20003").troopname);
        assertEquals("javascript:Done('20003', '20003')", shadowOf(seed.webView).getLastLoadedUrl());
    }
}
