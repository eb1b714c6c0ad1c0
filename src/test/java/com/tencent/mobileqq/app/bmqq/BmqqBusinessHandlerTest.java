/*
 * Builds on the runtime app and back end backEnd from SignedInTest. Each test either triggers a
 * server push through BmqqService or calls a handler directly, then polls with Wait.until until
 * the effect shows in the model, the store or a screen. recent builds the home screen and waits
 * for the plugin rows; position finds a row by title; row renders it as title|summary|unread|; tap
 * clicks it and builds the activity it started. openPlugin and rows do the same for a plugin page
 * opened through the plugin manager.
 */
package com.tencent.mobileqq.app.bmqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.activity.BmqqPluginActivity;
import com.tencent.bmqq.activity.SignedInTest;
import com.tencent.bmqq.data.BmqqUserSimpleInfo;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.plugin.exmail.ExmailNotifyActivity;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.store.Member;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ConversationTest;
import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.app.proxy.RecentUserProxy;
import com.tencent.mobileqq.data.MessageRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BmqqService;
import server.Wait;

/**
 * The enterprise server behind the account's sign-in: its own sign-in, the organisation it brings
 * into the local store, and the pushes that change it.
 */
@RunWith(RobolectricTestRunner.class)
public class BmqqBusinessHandlerTest extends SignedInTest
{
    /**
     * Set by recent and read by tap, which takes the started intent from this screen, so tap must
     * follow recent.
     */
    private ConversationTest.Home homeScreen;

    /**
     * Takes a raw list and casts every element to Member, so an element of any other type throws
     * ClassCastException.
     */
    private static List<String> names(List members)
    {
        List<String> names = new ArrayList<String>();
        for (Object member : members)
        {
            names.add(((Member) member).getName());
        }
        return names;
    }

    @Test
    public void signingInBringsTheCompanyAndItsOrganisation() throws Exception
    {
        OrgModel model = (OrgModel) app.getManager(68);

        // The master uin is set at once, but corp_uin is saved later, so the test polls the
        // account's preferences until that value is non-zero.
        assertEquals(2000001L, app.getBmqqAccountInfo().masterUin);
        Wait.until(() -> app.getApplication().getSharedPreferences("10001", 0).getLong("corp_uin", 0) != 0);
        assertEquals(2000001L, app.getApplication().getSharedPreferences("10001", 0).getLong("corp_uin", 0));
        Department root = model.getDepartment(1L);
        assertEquals("总公司", root.getName());
        List<String> departments = new ArrayList<String>();
        for (Object department : model.getSubDepartments(1L))
        {
            departments.add(((Department) department).getName());
        }
        // Sub-departments and members come back in the server's order, and the list comparisons
        // depend on that order.
        assertEquals(List.of("研发部", "市场部"), departments);
        assertEquals(List.of("张三", "李四"), names(model.getMembers(2L)));
        assertEquals("研发经理", model.getMember("10001").getDuty());
    }

    @Test
    public void anAccountTheServerDeletesLeavesTheStoreAndItsMessagesGoToATemporaryAccount() throws Exception
    {
        OrgModel model = (OrgModel) app.getManager(68);
        MessageRecord record = new MessageRecord();
        // A text from 10002, stamped a minute in the past, is stored for 10001 before the account
        // is deleted.
        record.init("10001", "10002", "10002", "周报已发", System.currentTimeMillis() / 1000 - 60, MessageRecord.MSG_TYPE_TEXT, 0, 0);
        app.getMessageFacade().addMessage(record, "10001");

        BmqqService.deleteAccount(backEnd, "10002");
        RecentUserProxy recent = app.getProxyManager().getRecentUserProxy();
        // the stored rows are counted, so that no read of the members meets their removal; the
        // temporary account's row is saved before the messages leave the old account for it
        Wait.until(() -> OrgModel.getMemberDao(model).count() == 2 && recent.findRecentUser("5000", 0) != null
                && app.getMessageFacade().getAllMessages("10002", 0).isEmpty()
                && !app.getMessageFacade().getAllMessages("5000", 0).isEmpty());

        // 10002 is gone from the model and from department 2, which leaves only 张三, and its
        // message now reads under 5000.
        assertNull(model.getMember("10002"));
        assertEquals(List.of("张三"), names(model.getMembers(2L)));
        assertTrue(app.getMessageFacade().getAllMessages("10002", 0).isEmpty());
        assertEquals("周报已发", app.getMessageFacade().getAllMessages("5000", 0).get(0).msg);
    }

    @Test
    public void aBroadcastOfTheCompanyShowsOnTheBroadcastPluginsRowAndPage() throws Exception
    {
        BmqqService.broadcast(backEnd, "2000001", "放假通知", "国庆放假七天", "行政部");
        ListView list = recent("企业广播");

        // Every shown field ends with |, so the empty third field means no unread count shows for
        // the broadcast row.
        assertEquals("企业广播|行政部: 【放假通知】 国庆放假七天||", row(list, "企业广播"));
        BmqqPluginActivity activity = tap(list, "企业广播", BmqqPluginActivity.class);
        assertEquals("企业广播", activity.getTitle().toString());
        String shown = ((TextView) activity.findViewById(R.id.bmqq_plugin_summary)).getText().toString();
        assertTrue(shown, shown.startsWith("行政部:") && shown.contains("放假通知") && shown.endsWith("国庆放假七天"));
    }

    @Test
    public void pushedPluginMessagesShowOnTheirPluginsRowsWhichOpenTheirPages() throws Exception
    {
        // Plugin 1 gets one report and plugin 2 gets two join requests, then an exmail notice
        // follows. The wait for two messages stored under 235503 comes before the list is built.
        BmqqService.pluginMessage(backEnd, "2000001", 1, "考勤日报", "研发部今日全员到岗", "http://report.example/1");
        BmqqService.pluginMessage(backEnd, "2000001", 2, "加群申请", "王五申请加入研发部群", "http://troop.example/apply?id=7");
        BmqqService.pluginMessage(backEnd, "2000001", 2, "加群申请", "李四申请加入项目组", "http://troop.example/apply?id=8");
        BmqqService.exmailNotify(backEnd, "2000001", 2);
        Wait.until(() -> app.getMessageFacade().getAllMessages("235503", 235503).size() == 2);
        ListView list = recent("企业管理报告", "群申请通知", "企业邮箱");

        assertEquals("企业管理报告|研发部今日全员到岗|1|", row(list, "企业管理报告"));
        // Both join requests fold into one row that shows the newer body with unread 2, and the
        // page lists them newest first.
        assertEquals("群申请通知|李四申请加入项目组|2|", row(list, "群申请通知"));
        assertEquals("企业邮箱|您有新邮件|1|", row(list, "企业邮箱"));
        assertEquals(List.of("加群申请: 李四申请加入项目组", "加群申请: 王五申请加入研发部群"), rows(tap(list, "群申请通知", BmqqPluginActivity.class)));
        assertEquals("企业管理报告", tap(list, "企业管理报告", BmqqPluginActivity.class).getTitle().toString());
        // Opening the mail page empties the mail row's summary and unread count only later, hence
        // the wait before the check.
        tap(list, "企业邮箱", ExmailNotifyActivity.class);
        Wait.until(() -> row(list, "企业邮箱").equals("企业邮箱|||"));
        assertEquals("企业邮箱|||", row(list, "企业邮箱"));
    }

    /** The home screen's recent list, once it has the row of each plugin named. */
    private ListView recent(String... titles) throws InterruptedException
    {
        homeScreen = Robolectric.buildActivity(ConversationTest.Home.class).setup().get();
        ListView list = (ListView) homeScreen.getCurrentFrame().findViewById(R.id.recent_list);
        // Waits until every named title has a row; position reads the adapter afresh on each poll.
        Wait.until(() -> Arrays.stream(titles).allMatch(title -> position(list, title) >= 0));
        return list;
    }

    /** The position of the plugin's row in the recent list, -1 for none. */
    private static int position(ListView list, String title)
    {
        // Reads the adapter on every round and skips items that are not RecentBaseData.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecentBaseData && title.equals(((RecentBaseData) item).title))
            {
                return i;
            }
        }
        return -1;
    }

    /** The plugin's row as it shows: its title, summary and unread count. */
    private static String row(ListView list, String title)
    {
        return ConversationTest.row(list, position(list, title), R.id.recent_item_title, R.id.recent_item_msg, R.id.recent_item_unread);
    }

    /** Taps the plugin's row and opens the page it starts. */
    private <T extends Activity> T tap(ListView list, String title, Class<T> page)
    {
        // The click passes no view. The started intent is taken from the home screen's shadow, and
        // its class is checked before the page is built from it.
        list.performItemClick(null, position(list, title), 0);
        Intent intent = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Opens the plugin's page as the plugin manager does. */
    private BmqqPluginActivity openPlugin(int type)
    {
        // A bare Activity serves as the starting context, and the intent it records is used to
        // build the plugin page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ((BmqqPluginManager) app.getManager(69)).openPluginActivity(home, type);
        return Robolectric.buildActivity(BmqqPluginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The rows the page's list shows, each its title and body. */
    private static List<String> rows(BmqqPluginActivity activity)
    {
        ListView list = (ListView) activity.findViewById(R.id.bmqq_plugin_list);
        List<String> rows = new ArrayList<String>();
        // A null adapter gives an empty list instead of an exception, so Wait.until can poll
        // before the page has loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.id_7f0a01c1);
            // A row without the title view yields only its body text.
            rows.add((title == null ? "" : title.getText() + ": ") + ((TextView) row.findViewById(R.id.id_7f0a0180)).getText());
        }
        return rows;
    }

    @Test
    public void theReportPageBringsTheCompanysReportHistoryPageByPage() throws Exception
    {
        BmqqPluginActivity activity = openPlugin(235501);
        Wait.until(() -> rows(activity).size() == 4);

        // the latest first; a day's reports follow a row of the day before (05月11日)
        List<String> rows = rows(activity);
        // remove returns false if that row is missing, which fails with the rows printed. The
        // remaining three rows must appear in exactly this order.
        assertTrue(rows.toString(), rows.remove("05月11日"));
        assertEquals(List.of("沟通周报: 本周部门间沟通42次", "考勤日报: 研发部5月12日1人请假", "考勤日报: 研发部5月11日全员到岗"), rows);
    }

    @Test
    public void aColleaguesDetailsComeFromTheEnterpriseServer() throws Exception
    {
        // A one-element array lets the anonymous observer hand its result back to the test.
        BmqqUserSimpleInfo[] heard = new BmqqUserSimpleInfo[1];
        app.addObserver(new BmqqBusinessObserver()
        {
            @Override
            protected void onGetUserSimpleInfo(boolean isSuccess, BmqqUserSimpleInfo info)
            {
                heard[0] = info;
            }
        });

        ((BmqqBusinessHandler) app.getBusinessHandler(43)).getBmqqUserSimpleInfo("10002");
        // Waits for the observer's info, then checks the fields the server supplies for 10002.
        Wait.until(() -> heard[0] != null);

        assertEquals("10002", heard[0].uin);
        assertEquals("李四", heard[0].name);
        assertEquals("工程师", heard[0].duty);
        assertEquals("13800000002", heard[0].mobile);
    }

    @Test
    public void aDepartmentsMembersAreOnlineWhileTheirClientIsConnected() throws Exception
    {
        OrgModel model = (OrgModel) app.getManager(68);

        ((BmqqBusinessHandler) app.getBusinessHandler(43)).getOrgUserOnlineInfo(2L, null);
        // The request passes null as its second argument. The wait ends when 10001, whose client
        // is connected, reads online; 10002 stays offline.
        Wait.until(() -> model.getMember("10001").isOnline());

        assertTrue(model.getMember("10001").isOnline());
        assertFalse(model.getMember("10002").isOnline());
    }
}
