/*
 * Starts a back end and a web server on free ports, and publishes the ports through AppSetting so
 * that the organisation retrievers reach them. The web server is seeded from a stub state file.
 * Before each test the colleague manager's static instance is cleared by reflection, so the next
 * lookup builds a manager for this test's application. The first test downloads the department
 * list and then the user list for 10001, and checks the status preference, names, aliases and
 * duties. The second expects the licence request and a request for 10009 both to end as FAILED
 * with nothing stored.
 */
package com.tencent.hrtx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.hrtx.service.organization.DepListRetriever;
import com.tencent.hrtx.service.organization.LicenceRetriever;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.service.organization.UserListRetriever;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.State;
import server.WebServer;

/**
 * The organisation's lists come from the back end's web server and fill the colleague manager.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegueManagerTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private Context context;

    @Before
    public void startTheBackEnd() throws Exception
    {
        backEnd = BackEnd.load();
        // start(0) takes any free port and returns it; the client reads the port from AppSetting
        // instead of using a fixed one.
        AppSetting.serverPort = backEnd.start(0);
        // The names, aliases and duties asserted below all come from this stub file.
        webServer = new WebServer(State.read(new File("stubs/server/backend.txt")));
        AppSetting.httpPort = webServer.start(0);
        context = BaseApplicationImpl.getApplication();
        // The manager is one per process and keeps the application it was first made with, while
        // each test has an application of its own.
        Field instance = CollegueManager.class.getDeclaredField("mCollegueManager");
        instance.setAccessible(true);
        // The field is static, so set takes a null target; clearing it makes getCollegueManager
        // build a fresh manager.
        instance.set(null, null);
    }

    @After
    public void stopTheBackEnd() throws Exception
    {
        webServer.stop();
        backEnd.stop();
    }

    private static String status(Context context, String prefName)
    {
        // Mode 0 is private mode; this returns null if no retriever ever wrote a status under this
        // name.
        return context.getSharedPreferences(prefName, 0).getString("status", null);
    }

    @Test
    public void theDownloadedListsNameTheColleagues()
    {
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(new SimpleAccount("10001"));
        OrgModelHelper helper = new OrgModelHelper(context);

        // Departments are fetched before users, and both write through the same helper for uin
        // 10001.
        new DepListRetriever().retrieve("10001", "key", "20000", helper);
        new UserListRetriever().retrieve("10001", "key", "20000", helper);

        assertEquals("COMPLETE", status(context, OrgModelHelper.getOrgDBStatusPrefName("10001")));
        CollegueManager collegues = BaseApplicationImpl.getCollegueManager();
        assertEquals("李四", collegues.getCollegueName("10002"));
        assertTrue(collegues.isCollegueAlias("10003"));
        // A uin missing from the downloaded lists comes back as its own number instead of a name.
        assertEquals("9999", collegues.getCollegueName("9999"));
        assertEquals("工程师", OrgModelHelper.getQueryOrgHelper().queryCollegue("10001", "10002", context).getDuty());
    }

    @Test
    public void theLicenceServerAndAnOutsiderAreRefused()
    {
        OrgModelHelper helper = new OrgModelHelper(context);

        new LicenceRetriever().retrieve("10001", "key", "20000", helper);
        // Unlike 10001, the uin 10009 is refused by the server, so its org status should record
        // the failure.
        new DepListRetriever().retrieve("10009", "key", "20000", helper);

        assertEquals("FAILED", status(context, OrgModelHelper.getLicenceStatusPrefName("10001")));
        // After the refused licence request, the uin list of 10001 stays empty.
        assertTrue(helper.getUinList("10001", context).isEmpty());
        assertEquals("FAILED", status(context, OrgModelHelper.getOrgDBStatusPrefName("10009")));
        assertTrue(helper.queryCollegues("10009", context).isEmpty());
    }
}
