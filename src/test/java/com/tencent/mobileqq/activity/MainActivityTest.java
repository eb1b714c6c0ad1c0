/*
 * Covers the start screen and the home screen against a back end with login, contact, message and
 * HRTX services. RealTabHost and EmbeddedActivities are shadowed so the tabs' contents get built.
 * launch builds the splash screen and waits for the intent it starts, and startHome builds
 * MainActivity from that intent. The tests check sign-in and its failure, the tab names, contacts
 * by group, an incoming message, the back key, and the version check. @Before starts a fresh back
 * end for each test, and @After resets the password setting, exits the application and stops the
 * back end.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.bmqq.activity.UpgradeActivity;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.EmbeddedActivities;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.RealTabHost;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackEnd;
import server.ContactService;
import server.HrtxService;
import server.LoginService;
import server.MessageService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, EmbeddedActivities.class})
public class MainActivityTest
{
    private BackEnd backEnd;
    private MainActivity home;

    @Before
    public void startTheBackEnd() throws Exception
    {
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new MessageService()).add(new HrtxService());
        // The back end takes a free port and the app reaches it through AppSetting.serverPort.
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stop() throws Exception
    {
        // The password setting is put back, since the refused-password test overwrites it and
        // later tests sign in with it.
        AppSetting.loginPassword = "pass10001";
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** Launches the start screen and follows it to the screen it opens. */
    private Intent launch() throws InterruptedException
    {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place while polling, so the
        // getNextStartedActivity call after it can still take it.
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private void startHome() throws InterruptedException
    {
        home = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    private String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theStartSignsInTheSettingsAccountAndOpensTheHomeScreenOnItsConversations() throws Exception
    {
        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The signed-in account is the one from the settings, 10001.
        assertEquals("10001", home.app.getAccount());
        TabWidget tabs = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++)
        {
            names.add(text(tabs.getChildAt(i), R.id.tab_item_text));
        }
        assertEquals(Arrays.asList("消息", "联系人", "设置"), names);
        // The home screen opens on the conversations frame, the first of the three tabs.
        assertEquals(Conversation.class, home.getCurrentFrame().getClass());
    }

    @Test
    public void aRefusedPasswordIsToldOnTheStartScreen() throws Exception
    {
        AppSetting.loginPassword = "wrong";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Comparing with getString, formatted with the uin, keeps the wait independent of the
        // resource's wording; the literal assert below then checks the wording itself.
        Wait.until(() -> splash.getString(R.string.login_failed, "10001").equals(statusText(splash)));

        assertEquals("帐号 10001 登录失败", statusText(splash));
        // A failed sign-in leaves the splash screen in place and starts no next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The start screen's one view, its status. */
    private static String statusText(Activity splash)
    {
        // Assumes the content root's first child is a TextView.
        return ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theContactsTabListsTheFriendsByGroup() throws Exception
    {
        startHome();
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        ExpandableListView buddies = (ExpandableListView) tabs.getCurrentView().findViewById(R.id.elv_buddies);
        // Groups arrive from the contact service after the tab shows, so the test waits for both
        // before expanding them.
        Wait.until(() -> buddies.getExpandableListAdapter().getGroupCount() == 2);
        buddies.expandGroup(0);
        buddies.expandGroup(1);

        List<String> rows = new ArrayList<String>();
        // Adapter positions include header views, so reading starts past them; with both groups
        // expanded, the rows run group, its members, next group, its members.
        for (int i = buddies.getHeaderViewsCount(); i < buddies.getAdapter().getCount(); i++)
        {
            View row = buddies.getAdapter().getView(i, null, buddies);
            // A row with a group_name view is a group header, and any other row is a friend whose
            // name is in text1.
            rows.add(text(row, row.findViewById(R.id.group_name) != null ? R.id.group_name : R.id.text1));
        }
        assertEquals(Arrays.asList("我的好友", "王五", "同事", "李四"), rows);
    }

    @Test
    public void aMessageToTheAccountShowsInTheConversationsAndOnTheTabsBadge() throws Exception
    {
        startHome();
        // The friend list must be ready before the message is sent, because the conversation row
        // is expected to be titled with the sender's friend name.
        Wait.until(() -> ((FriendsManagerImp) home.app.getManager(8)).isFriendListReady());
        // The sender 10002 is a runtime built directly and logged in on its own, beside the
        // application's runtime for 10001.
        QQAppInterface li = new QQAppInterface(BaseApplicationImpl.getApplication(), "10002");
        li.login(new SimpleAccount("10002"));
        Wait.until(() -> backEnd.isOnline("10002"));
        MessageRecord record = new MessageRecord();
        // The record carries only the target 10001, the text and the friend type; the sender
        // fields are left null for sendMessage to fill.
        record.init(null, "10001", null, "下午开会", 0, MessageRecord.MSG_TYPE_TEXT, MessageHandler.UIN_TYPE_FRIEND, 0);
        li.getMessageFacade().sendMessage(record, null);
        ListView recent = (ListView) home.findViewById(R.id.recent_list);
        // The wait holds until the first visible row is a full conversation item with a title
        // view, not just any child.
        Wait.until(() -> recent.getChildCount() > 0 && recent.getChildAt(0).findViewById(R.id.recent_item_title) != null);
        // Once the row has shown, the sender's runtime is no longer needed and is destroyed.
        li.onDestroy();

        View row = recent.getChildAt(0);
        assertEquals("李四|下午开会", text(row, R.id.recent_item_title) + "|" + text(row, R.id.recent_item_msg));
        View badge = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).findViewById(R.id.unchecked_msg_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());
    }

    @Test
    public void theBackKeySendsTheHomeScreenBackAndTellsThatTheProgramRunsOn() throws Exception
    {
        startHome();

        // true means the back key was handled; the screen stays open and a notification is posted
        // under QQAppInterface.NOTIFICATION_RUNNING.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification running = shadowOf(notifications).getNotification(QQAppInterface.NOTIFICATION_RUNNING);
        assertEquals("正在后台运行", shadowOf(running).getContentText().toString());
        assertFalse(home.isFinishing());
    }

    /** Starts the home screen until its version check, 2 s after the start, shows its dialog. */
    private AlertDialog startsVersionCheck() throws InterruptedException
    {
        startHome();
        // Moving the clock 3 s passes the 2 s delay so the check runs; the dialog is then waited
        // for because the reply comes from the back end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aLaterVersionIsOfferedAndYesOpensItsDownloadPageOnTheBackEndsWebServer() throws Exception
    {
        AlertDialog dialog = startsVersionCheck();

        assertEquals("发现新版本，是否现在下载？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, which starts the view intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The download page is on the loopback web server at AppSetting.httpPort, under
        // /m/download.html.
        assertEquals("http://127.0.0.1:" + AppSetting.httpPort + "/m/download.html", page.getDataString());
    }

    @Test
    public void eachVersionCheckOffersOnceTheStartsInItsDialogTheVersionRowsOnTheUpgradeScreen() throws Exception
    {
        AlertDialog offer = startsVersionCheck();
        // The offer dialog alone starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab 2, the settings tab, holds the version row, and clicking it starts the upgrade
        // screen once the back end answers.
        home.findViewById(R.id.hrtxversion).performClick();
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity was started by the row click.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The latest dialog is still the first offer, so the second check showed no new dialog:
        // the offer comes only once.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
