/*
 * Runs the whole program under Robolectric against a local back end and web server on free ports,
 * then follows SplashActivity to whatever activity it starts. It waits for the start-up run and
 * the home screen's first dialog, prints the visible texts of two tabs and saves a PNG of the
 * final screen. Every wait idles the main looper, because the program's posted work runs only
 * while that looper is driven.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.app.EmbeddedActivities;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.app.RealTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.WebServer;

/**
 * Starts the program as the host would: the stand-in back end on this machine with every service
 * and web page (and a message that waits for the account), then the launcher screen, followed to
 * the home screen. Prints what the home screen shows and draws it to target/home.png.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class, EmbeddedActivities.class})
public class Start
{
    @Test
    public void start() throws Exception
    {
        // the device has been up a while (the organisation's sync drops a sync asked for within
        // seconds of the last one, the first measured from the clock's start)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        BackEnd backEnd = BackEnd.load();
        // The offline message is queued for the login account before either server starts, so it
        // is already waiting when the client asks; its time is now, in seconds.
        backEnd.state.add("offlinemsg", AppSetting.loginAccount, "10002", "10002", "0", "下午三点开会", String.valueOf(System.currentTimeMillis() / 1000));
        // Shares backEnd.state, so the web pages and the services work on one state object.
        WebServer webServer = new WebServer(backEnd.state);
        // Port 0 lets the system pick a free port, and the port it picked is written to
        // AppSetting.
        AppSetting.httpPort = webServer.start(0);
        backEnd.addEverything(webServer);
        AppSetting.serverPort = backEnd.start(0);

        // setup() takes the splash screen through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // waitFor gives up after about 30 s without failing; if nothing was started, next is null
        // and the test stops at next.getComponent().
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        QQAppInterface app = (QQAppInterface) BaseApplicationImpl.getApplication().getApp();
        QQInitHandler init = (QQInitHandler) app.getBusinessHandler("init");
        waitFor(() -> init.step >= QQInitHandler.STEP_GETLEBA);
        // The class comes from the started intent rather than being fixed here, and that same
        // intent is handed to the new activity.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // the home screen's delayed start: tab badges after 1 s, the version check after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits for the first alert dialog; the print further down reports it only if it is still
        // showing then.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        // Tab 1 first and tab 0 last, so the screenshot shows tab 0.
        for (int tab : new int[] {1, 0})
        {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView groups = (ExpandableListView) tabs.getCurrentView().findViewById(R.id.elv_buddies);
            // The tab == 1 test in the loop condition leaves the loop empty on tab 0, so only tab
            // 1's groups are expanded.
            for (int i = 0; tab == 1 && i < groups.getExpandableListAdapter().getGroupCount(); i++)
            {
                groups.expandGroup(i);
            }
            // Idled again so the expanded rows exist before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + home.getClass().getSimpleName() + ", tab " + tabs.getCurrentTabTag());
            print(home.getWindow().getDecorView(), "");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("== dialog: " + shadowOf(dialog).getMessage());
        }

        View screen = home.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so with the w360dp-h640dp qualifiers the shot is at most
        // 360 by 640 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 changes nothing.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /** The texts of the shown views, one a line, indented by depth. */
    private static void print(View view, String indent)
    {
        // A hidden or gone view is skipped with all its children, even visible ones.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Empty texts are skipped, so only shown words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Up to 3000 checks 10 ms apart, about 30 s plus the idling. The main looper is idled
        // after each sleep so posted work can make the condition true, and a time-out returns
        // quietly, leaving the caller to fail later.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
