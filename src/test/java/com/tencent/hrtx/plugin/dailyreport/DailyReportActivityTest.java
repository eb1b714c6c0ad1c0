/*
 * Each test starts a back end with login, contact, message and hrtx services, plus a web server
 * that shares the back end's state. Report rows can be swapped in by title before start-up. The
 * test then follows the splash screen into the home activity. Two messages from 100000000001 show
 * that the reports have arrived. The tests follow the reports' recent row into the report screen
 * and a report's page, check that the reports' conversation is left out of the share screen, and
 * check how an attendance report's marked-up content is shown.
 */
package com.tencent.hrtx.plugin.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.extension.ShareActivity;
import com.tencent.hrtx.pluginframework.IMessageListExtensionPoint;
import com.tencent.hrtx.pluginframework.ExtensionPointManager;
import com.tencent.mobileqq.activity.ConversationTest;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.RealTabHost;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.ContactService;
import server.HrtxService;
import server.LoginService;
import server.MessageService;
import server.Wait;
import server.WebServer;

/**
 * The home screen's plugins: the daily report plugin fetches today's reports from the web server
 * when the home screen comes to the front; their row in the recent list opens its screen, which
 * lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class DailyReportActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;

    @After
    public void stop() throws Exception
    {
        // Teardown runs in the reverse of start order: the application's runtime exits first, then
        // the web server, then the back end.
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    private MainActivity startHome(String[]... reports) throws Exception
    {
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new MessageService()).add(new HrtxService());
        // a report given here takes the place of the stored one of its title
        for (String[] report : reports)
        {
            // A row's index 1 is its title, so a passed report replaces the stored row with the
            // same title; for example, the third test's row replaces the stored "考勤日报".
            backEnd.state.replace("report", stored -> stored[1].equals(report[1]), report);
        }
        AppSetting.serverPort = backEnd.start(0);
        // Because it is built on the same state object, the web server serves the rows that were
        // replaced above.
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // the device has been up for more than the plugin's minute between two fetches
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // The home activity is built from the intent the splash screen starts, so it receives
        // whatever splash passes on; the wait covers the case where splash starts it late.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theHomeScreenFetchesTodaysReportsWhoseRowOpensTheScreenThatListsAndOpensThem() throws Exception
    {
        MainActivity home = startHome();
        // The reports' conversation uses 100000000001 as its uin; a count of two means both stored
        // reports were fetched.
        Wait.until(() -> home.app.getMessageFacade().getAllMessages("100000000001", 0).size() == 2);

        // the reports' row in the recent list opens the plugin's entry screen
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ListView recent = (ListView) home.findViewById(R.id.recent_list);
        // Row 0 is read only once the adapter holds RecentBaseData, which shows the list has been
        // filled.
        Wait.until(() -> recent.getAdapter().getItem(0) instanceof RecentBaseData);
        // The expected text puts title, last message and unread count 2 in that order.
        assertEquals("日报|市场部今日签约3单|2|", ConversationTest.row(recent, 0, R.id.recent_item_title, R.id.recent_item_msg, R.id.recent_item_unread));
        recent.performItemClick(null, 0, 0);
        // The click starts the screen through the application, so the intent is taken from the
        // application's shadow rather than the home activity's.
        Intent entry = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(DailyReportActivity.class.getName(), entry.getComponent().getClassName());
        DailyReportActivity reports = Robolectric.buildActivity(DailyReportActivity.class, entry).setup().get();
        // Opening the report screen clears the row's unread count, and the wait covers the case
        // where that happens after setup returns.
        Wait.until(() -> ((RecentBaseData) recent.getAdapter().getItem(0)).unreadNum == 0);
        assertEquals(0, ((RecentBaseData) recent.getAdapter().getItem(0)).unreadNum);
        ListView list = reports.listView;
        List<String> rows = new ArrayList<String>();
        // Each row is inflated fresh with getView and reduced to "title|content", in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + "|" + ((TextView) row.findViewById(R.id.content)).getText());
        }
        assertEquals("[考勤日报|2人未到公司上班；1人在外办公, 销售日报|今日新签合同3份，回款12万元]", rows.toString());
        // The extension point registered under type 235502 must report this summary text.
        assertEquals("公司广播", getSummaryOf(235502));

        // Clicking the content of the second row, the sales report, opens its page in the browser
        // activity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.daily_report_item_content).performClick();
        Wait.until(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent page = shadowOf(reports).getNextStartedActivity();
        assertEquals(QQBrowserActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("sales", url.getQueryParameter("report"));
        // The page URL must carry the account's STWXWEB attribute as its ckey parameter.
        assertEquals(home.app.getSimpleAccount().getAttribute(SimpleAccount.STWXWEB), url.getQueryParameter("ckey"));
    }

    @Test
    public void theReportsConversationIsNoRecentContactOfTheShareScreen() throws Exception
    {
        MainActivity home = startHome();
        // The test also waits until 10002 is a friend, so the text below goes to a known contact.
        Wait.until(() -> home.app.getMessageFacade().getAllMessages("100000000001", 0).size() == 2
                && ((FriendsManagerImp) home.app.getManager(8)).isFriend("10002"));
        MessageRecord record = new MessageRecord();
        record.init(null, "10002", null, "周报已发", 0, MessageRecord.MSG_TYPE_TEXT, 0, 0);
        // This text makes 10002 a recent conversation alongside the reports' one.
        home.app.getMessageFacade().sendMessage(record, null);

        // another app shares a link, as the README shows
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(home, ShareActivity.class).putExtra("req_share_id", 100446242L)
                .putExtra("pkg_name", "com.example.news").putExtra("title", "新品发布会").putExtra("detail_url", "http://news.example/live");
        ListView recent = (ListView) Robolectric.buildActivity(ShareActivity.class, intent).setup().get().findViewById(R.id.recent_list);
        List<String> rows = new ArrayList<String>();
        // the first row is QZone's
        for (int i = 1; i < recent.getAdapter().getCount(); i++)
        {
            // text1 of each row holds the conversation's display name.
            rows.add(((TextView) recent.getAdapter().getView(i, null, recent).findViewById(R.id.text1)).getText().toString());
        }
        // Only 10002 is listed: the reports' conversation is left out even though it has two
        // messages.
        assertEquals(List.of("李四"), rows);
    }

    @Test
    public void anAttendanceReportNamingThoseOutOfOfficeBeforeItsFirstSemicolonIsListed() throws Exception
    {
        // The row is {id, title, ?, content, url}; its content is an HTML paragraph whose text
        // contains a semicolon.
        MainActivity home = startHome(new String[] {"2000001", "考勤日报", "研发部今日考勤",
                "<p style=\"color:#333\">2人未到公司上班，1人在外办公；3人请假</p>", "http://report.example/hrtx?report=attendance"});
        Wait.until(() -> home.app.getMessageFacade().getAllMessages("100000000001", 0).size() == 2);
        // The screen is built without an intent, so it lists the reports that were already
        // fetched.
        ListView list = Robolectric.buildActivity(DailyReportActivity.class).setup().get().listView;
        // The shown content is the paragraph's text with the markup removed, and the part after
        // the semicolon is kept.
        assertEquals("2人未到公司上班，1人在外办公；3人请假", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
    }

    private static String getSummaryOf(int type)
    {
        // A ClassCastException is thrown if the point registered under this type is not a
        // message-list extension point.
        return ((IMessageListExtensionPoint) ExtensionPointManager.getExtensionPoint(type)).getSummary();
    }
}
