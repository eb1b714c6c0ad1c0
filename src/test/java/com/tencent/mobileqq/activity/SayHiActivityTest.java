/*
 * Checks the greeting page's character counter and its send button, then signs in as the recipient
 * to fetch the greeting as an offline message. The page is opened with an `AllInOne` naming the
 * recipient 10004. The counter shows how many characters remain and can go negative. Sending
 * finishes the page and leaves the message on the back end until the recipient asks for offline
 * messages.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.MessageService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class SayHiActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        // The app is exited before the back end it talks to is stopped.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void aGreetingWithinItsLimitReachesThePerson() throws Exception
    {
        backEnd = BackEnd.load().add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
        BaseApplicationImpl.getApplication().createAppRuntime("10001");
        SayHiActivity hi = Robolectric.buildActivity(SayHiActivity.class,
                new Intent().putExtra("AllInOne", new ProfileActivity.AllInOne("10004", 35))).setup().get();
        EditText entry = (EditText) hi.findViewById(R.id.entry);
        TextView count = (TextView) hi.findViewById(R.id.TextViewCharCnt);

        // Sixty repeated pairs make 61 characters, one over a 60-character limit, so the counter
        // shows -1.
        entry.setText("你好".repeat(30) + "!");
        assertEquals("-1", count.getText().toString());
        // Tapping the counter while over the limit trims the text back to the limit, leaving 0.
        count.performClick();
        assertEquals("0", count.getText().toString());
        entry.setText("你好，我是张三");
        // Seven characters leave 60 - 7 = 53.
        assertEquals("53", count.getText().toString());
        hi.findViewById(R.id.ivTitleBtnRightText).performClick();
        // The send button finishes the page straight away, without waiting for the back end.
        assertTrue(hi.isFinishing());

        // The greeting sits in the back end's offline-message table until its recipient fetches
        // it.
        Wait.until(() -> !backEnd.state.all("offlinemsg").isEmpty());
        // A second runtime in the same process signs in as the recipient.
        QQAppInterface zhao = BaseApplicationImpl.getApplication().createAppRuntime("10004");
        zhao.getMsgHandler().getOfflineMessages();
        Wait.until(() -> zhao.getMessageFacade().getLastMessage("10001", 0) != null);
        MessageRecord greeting = zhao.getMessageFacade().getLastMessage("10001", 0);
        assertEquals("你好，我是张三", greeting.msg);
    }
}
