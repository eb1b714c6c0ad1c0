package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;
import server.SettingPictures;
import server.Wait;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
public class MyBackgroundActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private QQAppInterface zhang;

    @After
    public void stop() throws Exception
    {
        zhang.onDestroy();
        webServer.stop();
        backEnd.stop();
    }

    @Test
    public void aPresetCoverIsDownloadedFromTheWebServerAndThenChosen() throws Exception
    {
        backEnd = BackEnd.load();
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        new SettingPictures(backEnd.state, webServer);
        zhang = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        zhang.login(new SimpleAccount("10001"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MyBackgroundActivity screen = Robolectric.buildActivity(MyBackgroundActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.bgPicsGrid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        View cover = grid.getChildAt(2);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.download).getVisibility());
        grid.performItemClick(cover, 2, 2);
        assertEquals(false, screen.isFinishing());

        cover.findViewById(R.id.download).performClick();
        Wait.until(() -> screen.progresses[2] == 100);
        assertEquals(true, new File(CardHandler.TOP_IMAGE_PATH + "background/cardcover2.jpg").length() > 0);
        grid.layout(0, 0, 480, 1600);
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.download).getVisibility());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("result", -1));
    }
}
