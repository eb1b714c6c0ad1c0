/*
 * Checks the feedback screen end to end. A back end with the enterprise service starts on a free
 * port, and so does its web server. The web ticket of 10001 is recorded both in the back end's
 * state and on the account, and the account signs in until its company is known. A submit then
 * either stores a trimmed record for the account in the back end's feedback table, thanks the user
 * with a toast and finishes, or, for blank text, does nothing at all.
 */
package com.tencent.bmqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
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
import server.Wait;
import server.WebServer;

/**
 * The enterprise feedback screen: what is typed goes with the account's web ticket to the back
 * end's web server, for the desk of the account's company.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private FeedbackActivity feedback;

    @Before
    public void signInAndOpenTheFeedback() throws Exception
    {
        backEnd = BackEnd.load().add(new BmqqService());
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // This ticket matches the STWXWEB attribute given to the account, so the web server can
        // tie the feedback request to 10001.
        backEnd.state.add("ticket", "10001", "stwxweb", "stwxweb-1");
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.STWXWEB, "stwxweb-1");
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.login(account);
        // the company, as the sign-in at the enterprise server gives it
        Wait.until(() -> app.getBmqqAccountInfo() != null && app.getBmqqAccountInfo().masterUin != 0);
        // The screen is built only after masterUin is set, because the feedback goes to the
        // account's company.
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // The runtime is ended before the servers it talks to are stopped.
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    private TextView submit(String text)
    {
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText(text);
        // Returns the button so each test can check whether the click left it enabled.
        TextView submit = (TextView) feedback.findViewById(R.id.ivTitleBtnRightText);
        submit.performClick();
        return submit;
    }

    @Test
    public void theFeedbackReachesTheCompanysDeskAndTheScreenThanksForIt() throws Exception
    {
        // The text has spaces around it; the stored record has them trimmed, and the button stays
        // enabled.
        assertTrue(submit(" 希望增加夜间模式 ").isEnabled());
        Wait.until(() -> ShadowToast.getLatestToast() != null);

        String[] taken = backEnd.state.find("feedback", "10001");
        // The second field of the record is the company the sign-in gave, and the third is the
        // trimmed text.
        assertEquals("2000001", taken[1]);
        assertEquals("希望增加夜间模式", taken[2]);
        assertEquals("反馈已发送，谢谢您的意见", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blanksCannotBeSubmittedAndSendNothing() throws Exception
    {
        // Whitespace alone disables the button: no record is stored, no dialog appears and the
        // screen stays open.
        assertFalse(submit("   ").isEnabled());

        assertNull(backEnd.state.find("feedback", "10001"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(feedback.isFinishing());
    }
}
