/*
 * Drives the screens that the settings rows open, against an in-process back end with HrtxService
 * and BmqqService and a web server that shares the back end's state. Set-up stores a web ticket in
 * that state and signs in with the same ticket, so feedback sent with it is accepted; one test
 * removes the ticket to get the refusal. open clicks a row, checks which activity the click asked
 * for, and builds that activity from the same intent, so the new screen sees the extras the row
 * put in. Teardown exits the app before it stops both servers.
 */
package com.tencent.hrtx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.HelpSettingActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.SecuritySettingActivity;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;
import server.BmqqService;
import server.HrtxService;
import server.Wait;
import server.WebServer;

/**
 * The screens that the rows of the settings page open: the feedback and the account's security
 * settings; and the help page, which opens the feedback too.
 */
@RunWith(RobolectricTestRunner.class)
public class HrtxSettingScreensTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    /**
     * The single-tab home screen from HrtxSettingTest, so the settings page is created the way
     * that test creates it.
     */
    private HrtxSettingTest.Host host;
    /**
     * The host's current frame, cast because the settings page is the host's only tab.
     */
    private HrtxSetting setting;

    @Before
    public void signInAndShowTheSettings() throws Exception
    {
        backEnd = BackEnd.load().add(new HrtxService()).add(new BmqqService());
        AppSetting.serverPort = backEnd.start(0);
        // The web server reads and writes backEnd.state, so the test and both servers all see the
        // ticket added next and any feedback stored.
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // the web ticket of this sign-in, as the sign-in service hands it out and keeps it
        backEnd.state.add("ticket", "10001", "stwxweb", "stwxweb-1");
        SimpleAccount account = new SimpleAccount("10001");
        // The account carries the same ticket value that the server holds; the refused-ticket test
        // shows feedback fails once the server no longer has it.
        account.setAttribute(SimpleAccount.STWXWEB, "stwxweb-1");
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(account);
        host = Robolectric.buildActivity(HrtxSettingTest.Host.class).setup().get();
        setting = (HrtxSetting) host.getCurrentFrame();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /** Clicks the row of the settings page and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen)
    {
        setting.findViewById(row).performClick();
        // Takes the intent that the click recorded; Robolectric does not start the activity
        // itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private FeedbackActivity sendFeedback(String content) throws Exception
    {
        // the company, as the sign-in at the enterprise server gave it
        Wait.until(() -> host.getSharedPreferences("10001", 0).getLong("corp_uin", 0) != 0);
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        TextView send = (TextView) feedback.findViewById(R.id.ivTitleBtnRightText);
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("  ");
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText(content);
        send.performClick();
        // Sending reports its result only through a toast, so this returns once any toast is
        // shown, whether for success or for failure.
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        return feedback;
    }

    private static String toast()
    {
        // The toast uses its own layout, so the message is read from its toast_msg view.
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_msg);
    }

    @Test
    public void theFeedbackReachesTheWebServerWhichThanksForIt() throws Exception
    {
        FeedbackActivity feedback = sendFeedback(" 希望增加夜间模式 ");

        // find returns the stored record as an array: index 1 holds 2000001, and index 2 holds the
        // content with its spaces trimmed, so " 希望增加夜间模式 " is stored as "希望增加夜间模式".
        String[] taken = backEnd.state.find("feedback", "10001");
        assertEquals("2000001", taken[1]);
        assertEquals("希望增加夜间模式", taken[2]);
        assertEquals("反馈已发送，谢谢您的意见", toast());
        // On success the feedback screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aFeedbackWithATicketTheServerDoesNotKnowIsRefused() throws Exception
    {
        // With the ticket removed, the server cannot match the ticket that the account still
        // sends.
        backEnd.state.take("ticket", "10001");

        FeedbackActivity feedback = sendFeedback("希望增加夜间模式");

        // A null result from find means no feedback was stored.
        assertNull(backEnd.state.find("feedback", "10001"));
        assertEquals("反馈发送失败，请稍后再试", toast());
        // On refusal the screen stays open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theAccountRowOpensTheSecuritySettings()
    {
        SecuritySettingActivity security = open(R.id.accountSetting, SecuritySettingActivity.class);

        assertEquals("安全与隐私", security.getTitle().toString());
        CompoundButton bothOnline = (CompoundButton) security.findViewById(R.id.bothOnline);
        // The switch starts checked, and one click stores false under login_accounts10001; the
        // default of true makes a missing key fail the check.
        assertTrue(bothOnline.isChecked());
        bothOnline.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("login_accounts10001", true));

        security.findViewById(R.id.multiDevice).performClick();
        Intent browser = shadowOf(security).getNextStartedActivity();
        assertEquals(QQBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Only the bid parameter of the browser's url is checked.
        assertTrue(browser.getStringExtra("url").contains("bid=589"));
    }

    @Test
    public void theHelpPageOpensTheFeedbackAndTellsTheVersion()
    {
        // The help page is built directly, not through a settings row, yet it still puts the
        // signed-in uin 10001 into the feedback intent.
        HelpSettingActivity help = Robolectric.buildActivity(HelpSettingActivity.class).setup().get();

        help.findViewById(R.id.replyLayout).performClick();
        Intent reply = shadowOf(help).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("10001", reply.getStringExtra("cur_uin"));

        help.findViewById(R.id.aboutLayout).performClick();
        // The about row opens a dialog whose text carries the app version.
        assertEquals("版本 1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());
    }
}
