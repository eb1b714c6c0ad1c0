/*
 * Tests the organisation screen against a BmqqService back end and a web server whose state is
 * read from stubs/server/backend.txt. Set-up signs in with a web ticket and waits for corp_uin to
 * be stored before any screen is built. rows turns each adapter row into the texts of whichever
 * known fields it has, and click taps a row and returns the intent it started, so a test can
 * follow a department to its colleagues and a colleague to their profile. The other tests cover a
 * failed download on a closed port, and a screen marked downloaded with nothing stored, which
 * lists nothing until its refresh button downloads again.
 */
package com.tencent.hrtx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.hrtx.adapter.OrganizationAdapter;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.BmqqService;
import server.State;
import server.Wait;
import server.WebServer;

/**
 * The organisation screen downloads the organisation's lists from the back end's web server and
 * browses them: departments, their colleagues, a colleague's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;

    @Before
    public void signInToACompany() throws Exception
    {
        backEnd = BackEnd.load().add(new BmqqService());
        AppSetting.serverPort = backEnd.start(0);
        // This web server takes its state from the stub file, not from the back end, so the
        // organisation it serves is fixed.
        webServer = new WebServer(State.read(new File("stubs/server/backend.txt")));
        AppSetting.httpPort = webServer.start(0);
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.STWXWEB, "stwxweb");
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(account);
        // the company, as the sign-in at the enterprise server gives it
        Wait.until(() -> BaseApplicationImpl.getApplication().getSharedPreferences("10001", 0).getLong("corp_uin", 0) != 0);
    }

    @After
    public void stopTheBackEnd() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /** The rows of the screen's list, each as the text of its views, and the rows' views. */
    private static List<String> rows(OrganizationActivity screen, List<View> views)
    {
        List<String> rows = new ArrayList<String>();
        OrganizationAdapter adapter = screen.orgAdapter;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // A null convert view means every row is freshly inflated, so no row's view is shared
            // with another.
            View row = adapter.getView(i, null, screen.listView);
            views.add(row);
            StringBuilder text = new StringBuilder();
            // Fields missing from a row's layout are skipped. A space goes before a field's text
            // only once something has been written, so a row with no such fields, or only empty
            // ones, gives "", as the top screen's first row does.
            for (int id : new int[] {R.id.seperator, R.id.username, R.id.duty, R.id.orgname, R.id.usercount})
            {
                if (row.findViewById(id) != null)
                {
                    text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static Intent click(OrganizationActivity screen, View row)
    {
        // Position and id are always 0, so the test relies on the screen's listener reading the
        // row from the clicked view.
        screen.listView.performItemClick(row, 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void downloadsTheOrganisationAndBrowsesItDownToAColleague() throws Exception
    {
        OrganizationActivity top = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        // The adapter stays null until the download has finished and been listed.
        Wait.until(() -> top.orgAdapter != null);

        assertEquals("总公司", top.titleNameView.getText().toString());
        List<View> views = new ArrayList<View>();
        // Four rows: an empty row, the 部门 separator, and two departments with their user counts,
        // so index 2 is 研发部.
        assertEquals("[, 部门, 研发部 2, 市场部 1]", rows(top, views).toString());
        Intent open = click(top, views.get(2));
        assertEquals(OrganizationActivity.class.getName(), open.getComponent().getClassName());
        // The child screen receives the parent's name in the extra, while its own title becomes
        // the department's name.
        assertEquals("总公司", open.getStringExtra(OrganizationActivity.PARENT_DEPARTMENT_NAME));

        OrganizationActivity department = Robolectric.buildActivity(OrganizationActivity.class, open).setup().get();
        views.clear();
        assertEquals("研发部", department.titleNameView.getText().toString());
        // Here the separator 同事 comes first, then two colleagues with their duties, then an empty
        // row, so index 2 is 李四.
        assertEquals("[同事, 张三 研发经理, 李四 工程师, ]", rows(department, views).toString());
        Intent profile = click(department, views.get(2));
        assertEquals(HrtxProfileActivity.class.getName(), profile.getComponent().getClassName());

        HrtxProfileActivity colleague = Robolectric.buildActivity(HrtxProfileActivity.class, profile).setup().get();
        assertTrue(((TextView) colleague.findViewById(R.id.employee_name)).getText().toString().contains("李四"));
        assertEquals("工程师", ((TextView) colleague.findViewById(R.id.employee_position)).getText().toString());
    }

    @Test
    public void aFailedDownloadEndsTheWaitAndListsWithoutTheDepartmentAskForANewDownload() throws Exception
    {
        // The preference name under which uin 10001's download status is kept.
        String status = OrgModelHelper.getOrgDBStatusPrefName("10001");
        OrgModelHelper helper = new OrgModelHelper(BaseApplicationImpl.getApplication());
        // nothing listens there
        AppSetting.httpPort = 1;
        OrganizationActivity failed = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        // The progress dialog must close after a failure as well, or this wait would not end.
        Wait.until(() -> !failed.progressDialog.isShowing());
        assertFalse(failed.progressDialog.isShowing());
        // No adapter is made when the download fails.
        assertEquals(null, failed.orgAdapter);

        // Marked downloaded with nothing stored, the next screen shows the generic title 组织架构, and
        // checkFetchStatus still asks for a new fetch.
        helper.markSuccess(status);
        OrganizationActivity empty = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        assertEquals("组织架构", empty.titleNameView.getText().toString());
        assertTrue(helper.checkFetchStatus(status).bFetch);
    }

    @Test
    public void theRefreshButtonOfAScreenWithoutItsDepartmentDownloadsAndListsIt() throws Exception
    {
        // marked downloaded, but nothing is stored
        new OrgModelHelper(BaseApplicationImpl.getApplication()).markSuccess(OrgModelHelper.getOrgDBStatusPrefName("10001"));
        OrganizationActivity empty = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        assertEquals(null, empty.orgAdapter);

        // The title bar's right button starts a new download.
        empty.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(() -> empty.orgAdapter != null);
        // Once the download is listed, the title becomes the company's name.
        assertEquals("总公司", empty.titleNameView.getText().toString());
    }
}
