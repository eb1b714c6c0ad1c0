/*
 * Tests upgrade offers against a bare back end, where an UpgradeService serves a package through
 * the web server. offer drives the config handler as the home screen would and returns the
 * activity that started, or null when none did. A later version goes through two UpgradeActivity
 * dialogs. Confirming the first downloads the package and restarts the screen with iUpgradeType 3.
 * Confirming the second starts ACTION_VIEW on the downloaded file. The installed version, or one
 * the user has put off, starts nothing.
 */
package com.tencent.bmqq.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.ConfigHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.UpgradeService;
import server.Wait;
import server.WebServer;

/**
 * The enterprise client's upgrade: a later version than the installed 1.0 is offered on the
 * upgrade screen, whose package comes from the back end's download site and is handed to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private UpgradeService packages;
    private QQAppInterface app;

    @Before
    public void signIn() throws Exception
    {
        backEnd = BackEnd.load();
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // latestPackage gives the bytes this service serves; they are compared later with the
        // downloaded file.
        packages = new UpgradeService(backEnd.state, webServer);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.login(new SimpleAccount("10001"));
    }

    @After
    public void stopBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /**
     * Offers the version as the home screen does once the enterprise server named it to the
     * settings tab's version row.
     */
    private Intent offer(String version)
    {
        ((ConfigHandler) app.getBusinessHandler(QQAppInterface.HANDLER_CONFIG)).offerUpgrade(version);
        // The upgrade screen is started from the application context, so the application's shadow
        // records it; null means nothing was offered.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aLaterVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception
    {
        Intent offer = offer("1.1");
        assertEquals(UpgradeActivity.class.getName(), offer.getComponent().getClassName());
        Robolectric.buildActivity(UpgradeActivity.class, offer).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(dialog, R.id.dialogTitle));
        assertEquals("新版本 1.1 已发布，是否立即升级？", text(dialog, R.id.dialogText));

        // The right button confirms. The download finishes asynchronously, so the test polls with
        // peek, which leaves the intent in place for the read below.
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        File apk = new File(AppConstants.APK_DOWNLOAD_DIR, "com.tencent.bmqq.apk");
        assertArrayEquals(packages.latestPackage(), Files.readAllBytes(apk.toPath()));
        Intent downloaded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restart carries iUpgradeType 3, and the dialog it opens asks to install.
        assertEquals(3, downloaded.getIntExtra("iUpgradeType", 0));
        UpgradeActivity install = Robolectric.buildActivity(UpgradeActivity.class, downloaded).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本安装包已下载完成，是否立即安装？", text(dialog, R.id.dialogText));
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        // Idling the main looper runs the work the confirm posted, after which the installer
        // intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertTrue(install.isFinishing());
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception
    {
        // 1.0 is the installed version, so the handler starts nothing.
        assertNull(offer("1.0"));
    }

    @Test
    public void anUpgradePutOffIsNotOfferedAgainWhileTheProgramRuns() throws Exception
    {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, offer("1.1")).setup().get();
        // The left button puts the upgrade off and closes the screen. Offering the same version
        // again then starts nothing within this run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        assertTrue(upgrade.isFinishing());

        assertNull(offer("1.1"));
    }
}
