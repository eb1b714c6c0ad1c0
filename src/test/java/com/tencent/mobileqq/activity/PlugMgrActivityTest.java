/*
 * Checks how the plugin manager builds its list from the stored plugin entries, grouped into
 * enabled and not enabled, each plugin tagged with its row type. One extra entry is stored whose
 * link names an activity that does not exist, and it never appears in the list. The plugin is
 * switched off by writing its local state directly through an `EntityManager`. The manager then
 * receives the same result code the detail page returns, and the test checks that it regroups.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.config.LebaConfigTest;
import com.tencent.mobileqq.data.Plug;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.PluginService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class PlugMgrActivityTest
{
    private final LebaConfigTest run = new LebaConfigTest();

    @After
    public void stop() throws Exception
    {
        run.stop();
    }

    /**
     * Like the detail test's helper, but each plugin row also shows its `type`, so a wrong row
     * kind is caught.
     */
    private static String rows(PlugMgrActivity mgr)
    {
        List<Object> rows = new ArrayList<Object>();
        for (PlugMgrActivity.ViewItem item : mgr.viewItems)
        {
            rows.add(item.data instanceof Plug ? ((Plug) item.data).name + " " + item.type : item.data);
        }
        return rows.toString();
    }

    @Test
    public void listsTheBackEndsPluginsByStateAndRegroupsOneTheDetailPageSwitchedOff() throws Exception
    {
        run.signIn(BackEnd.load().add(new PluginService()));
        // This entity manager writes to the same store the manager activity reads, so changes made
        // here show up on reload.
        EntityManager em = run.app.getEntityManagerFactory().createEntityManager();
        ResourcePluginInfo gone = new ResourcePluginInfo();
        gone.strPkgName = "com.tx.gone";
        gone.strResName = "缺少界面的插件";
        gone.strGotoUrl = "mqqapi://app/action?cmp=com.tencent.mobileqq.activity.NoSuchActivity";
        gone.cCanChangeState = 1;
        // Persisted before the manager opens, so it is part of the first load yet absent from the
        // expected rows at the next assertion.
        em.persist(gone);

        PlugMgrActivity mgr = Robolectric.buildActivity(PlugMgrActivity.class).setup().get();
        Wait.until(() -> mgr.viewItems.size() > 0);
        assertEquals("[已开启的插件, 报销助手 SERVER_PLUG, 未开启的插件, 会议室预订 SERVER_PLUG, ]", rows(mgr));

        ListView list = (ListView) mgr.findViewById(R.id.plugListView);
        // Row 1 is the first plugin under the enabled header.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(mgr).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq.activity.PlugDetailActivity", detail.getComponent().getClassName());
        // The detail page is told which plugin to show by its package name in the `PLUG_ID` extra.
        assertEquals("com.tx.expense", detail.getStringExtra(PlugMgrActivity.PLUG_ID));

        ResourcePluginInfo expense = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, "com.tx.expense");
        // A local state of 0 places the plugin in the not-enabled group on the next load. The
        // update must happen before the result is delivered, or the reload would still see the old
        // state.
        expense.cLocalState = 0;
        em.update(expense);
        em.close();
        // Same code the detail page returns on back, so this triggers the manager's reload.
        shadowOf(mgr).receiveResult(detail, PlugMgrActivity.NEED_NOTIFIY_DATESET, null);
        Wait.until(() -> rows(mgr).contains("暂无"));
        assertEquals("[已开启的插件, 暂无插件, 未开启的插件, 报销助手 SERVER_PLUG, 会议室预订 SERVER_PLUG, ]", rows(mgr));
    }
}
