package com.welveno.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import server.BackEnd;
import server.PcService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class LiteActivityTest
{
    private BackEnd backEnd;
    private PcService pc;
    private QQAppInterface app;
    private LiteActivity lite;

    @Before
    public void openTheDataLine() throws Exception
    {
        pc = new PcService();
        backEnd = BackEnd.load().add(pc);
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.login(new SimpleAccount(app.getAccount()));
        Wait.until(() -> backEnd.isOnline(app.getAccount()));
        lite = Robolectric.buildActivity(LiteActivity.class).setup().get();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        app.onDestroy();
        backEnd.stop();
        pc.stop();
    }

    /** The shown rows: each one's side, what it shows and its state. */
    private String rows()
    {
        ListView list = (ListView) lite.findViewById(R.id.lite_msg_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            int side = ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            rows.append(side == Gravity.RIGHT ? "right " : "left ").append(((TextView) row.findViewById(R.id.lite_msg_content)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.lite_msg_state)).getText()).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void aTextSentToTheComputerComesBackAndShows() throws Exception
    {
        lite.findViewById(R.id.lite_send_text).performClick();
        Intent next = shadowOf(lite).getNextStartedActivity();
        LiteTextActivity text = Robolectric.buildActivity(LiteTextActivity.class, next).setup().get();
        ((EditText) text.findViewById(R.id.lite_text_input)).setText("下午的会议纪要");
        text.findViewById(R.id.ivTitleBtnRightText).performClick();

        Wait.until(() -> rows().split("\n").length == 2 && rows().contains("已接收"));
        assertEquals("right 下午的会议纪要 已发送\nleft 下午的会议纪要 已接收\n", rows());
    }
}
