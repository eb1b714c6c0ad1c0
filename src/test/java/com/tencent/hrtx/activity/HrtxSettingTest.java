/*
 * Tests the settings page inside a minimal home screen. Host builds a TabHost with the settings
 * page as its only frame, the app signs in as 10001 with the nick 张三 against an HrtxService back
 * end, and the tests read the page's views. One test clicks the version row, waits for the newer
 * version to be stored in the default preferences, then pauses and resumes the host so the page
 * ends its check and shows the new-version hint. The other clicks the profile, push and sign-out
 * rows and checks the intents started and that signing out ends the app runtime.
 */
package com.tencent.hrtx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.app.FrameActivity;
import com.tencent.mobileqq.app.HrtxBusinessHandler;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackEnd;
import server.HrtxService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class HrtxSettingTest
{
    /** A home screen with the settings page as its only tab, made as FrameActivity makes pages. */
    public static class Host extends FrameActivity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Fills FrameActivity's tabHost field; TabHost.setup looks for children with the ids
            // tabs and tabcontent, so the layout is built with exactly those ids.
            tabHost = new TabHost(this);
            tabHost.setId(android.R.id.tabhost);
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            TabWidget tabs = new TabWidget(this);
            tabs.setId(android.R.id.tabs);
            content.addView(tabs);
            FrameLayout pages = new FrameLayout(this);
            pages.setId(android.R.id.tabcontent);
            content.addView(pages);
            tabHost.addView(content);
            setContentView(tabHost);
            // setup runs only after the tabs and content views are attached, and before addFrame.
            tabHost.setup();
            // The host registers itself, so a change of tab goes through FrameActivity's own
            // handler.
            tabHost.setOnTabChangedListener(this);
            addFrame(HrtxSetting.class, new TextView(this));
            // as MainActivity selects its first tab
            tabHost.setCurrentTab(0);
        }
    }

    private BackEnd backEnd;
    /**
     * The controller is kept so that a test can pause and resume the host after setup.
     */
    private ActivityController<Host> controller;
    private Host host;
    private HrtxSetting setting;

    @Before
    public void signInAndShowTheSettings() throws Exception
    {
        backEnd = BackEnd.load().add(new HrtxService());
        AppSetting.serverPort = backEnd.start(0);
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.NICK, "张三");
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(account);
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        setting = (HrtxSetting) host.getCurrentFrame();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private String text(int id)
    {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndChecksTheVersionOnAClick() throws Exception
    {
        assertEquals("张三", text(R.id.nick));
        // Right after sign-in the status reads 在线 and the version reads 1.0.
        assertEquals("在线", text(R.id.status));
        assertEquals("1.0", text(R.id.version_string));

        setting.findViewById(R.id.hrtxversion).performClick();
        // The click starts a version check that stores the server's version under PREF_VERSION;
        // the wait ends as soon as the key exists, whatever its value.
        Wait.until(() -> PreferenceManager.getDefaultSharedPreferences(host).contains(HrtxBusinessHandler.PREF_VERSION));

        assertEquals("1.1", PreferenceManager.getDefaultSharedPreferences(host).getString(HrtxBusinessHandler.PREF_VERSION, null));
        // After the version arrives the page still counts as checking; only a pause and resume
        // clears checkingUpgrade and shows the hint, here for 1.1 against 1.0.
        assertTrue(setting.checkingUpgrade);
        controller.pause().resume();
        assertFalse(setting.checkingUpgrade);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.new_version_hint_icon).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreensAndTheButtonSignsOut()
    {
        setting.findViewById(R.id.my_profile).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        // The profile screen's class name is compared as a string.
        assertEquals("com.tencent.bmqq.activity.BmqqProfileActivity", profile.getComponent().getClassName());
        assertEquals("10001", ((ProfileActivity.AllInOne) profile.getParcelableExtra("AllInOne")).uin);
        assertEquals("10001", profile.getStringExtra("cur_uin"));
        // The profile intent has FLAG_ACTIVITY_NO_USER_ACTION set, and the push-settings intent
        // below has it clear.
        assertTrue((profile.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);

        setting.findViewById(R.id.pushSetting).performClick();
        Intent push = shadowOf(host).getNextStartedActivity();
        // The push row opens the system's notification settings for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, push.getAction());
        assertEquals(0, push.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        setting.findViewById(R.id.logoutBtn).performClick();
        assertTrue(host.isFinishing());
        // Signing out both finishes the host and clears the application's runtime, so getApp
        // returns null.
        assertNull(BaseApplicationImpl.getApplication().getApp());
    }
}
