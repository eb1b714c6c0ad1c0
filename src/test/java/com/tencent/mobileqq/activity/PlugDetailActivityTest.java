/*
 * Runs the plugin manager and the plugin detail page as real activities under Robolectric against
 * a back end that serves plugins. The manager's list click produces a start intent, which is
 * captured from the manager's shadow and used to build the detail activity by hand. The detail
 * page's result code is then handed back to the manager through the same shadow. The shared `run`
 * owns the signed-in session, and every test must stop it afterwards.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.config.LebaConfigTest;
import com.tencent.mobileqq.data.Plug;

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

/**
 * A plugin's detail page, opened from the plugin manager, switches the plugin off, and the
 * manager's list follows when the page is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugDetailActivityTest
{
    /**
     * Owns sign-in and the back end for the test; `signIn` must run before any activity is built,
     * and `stop` releases both.
     */
    private final LebaConfigTest run = new LebaConfigTest();

    @After
    public void stop() throws Exception
    {
        run.stop();
    }

    /**
     * Reads a view's text as a plain string; the id must name a `TextView` or the cast fails.
     */
    private static String text(PlugDetailActivity detail, int id)
    {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailPageSwitchesAPluginOffAndTheManagersListFollows() throws Exception
    {
        run.signIn(BackEnd.load().add(new PluginService()));
        PlugMgrActivity mgr = Robolectric.buildActivity(PlugMgrActivity.class).setup().get();
        // The manager fills `viewItems` asynchronously, so clicking before it has rows would hit
        // an empty list. Position 1 is the first plugin, just under the enabled-group header.
        Wait.until(() -> mgr.viewItems.size() > 0);
        ((ListView) mgr.findViewById(R.id.plugListView)).performItemClick(null, 1, 1);
        // Robolectric records the start instead of launching it, so the intent is taken from the
        // shadow and reused for both the detail page and the result below.
        Intent intent = shadowOf(mgr).getNextStartedActivityForResult().intent;
        PlugDetailActivity detail = Robolectric.buildActivity(PlugDetailActivity.class, intent).setup().get();
        // The detail page loads its plugin asynchronously; waiting on both `plug` and a non-empty
        // name ensures the fields have been filled before they are read.
        Wait.until(() -> detail.plug != null && text(detail, R.id.name_textview).length() > 0);
        assertEquals("报销助手|随时提交和查看报销单|已开启|停用", text(detail, R.id.name_textview) + "|" + text(detail, R.id.desc_textview)
                + "|" + text(detail, R.id.open_state_textview) + "|" + text(detail, R.id.open_btn));

        // One tap flips the plugin off, so the state label and the button text swap together.
        detail.findViewById(R.id.open_btn).performClick();
        assertEquals("未开启|开启", text(detail, R.id.open_state_textview) + "|" + text(detail, R.id.open_btn));
        // Leaving with back sets the result code that tells the manager its data changed.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PlugMgrActivity.NEED_NOTIFIY_DATESET, shadowOf(detail).getResultCode());

        // Delivers that code to the manager's `onActivityResult` as if the detail page had
        // returned.
        shadowOf(mgr).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        // The manager reloads asynchronously; the empty-group placeholder only appears once the
        // enabled group has lost its only plugin.
        Wait.until(() -> rows(mgr).contains("暂无"));
        assertEquals("[已开启的插件, 暂无插件, 未开启的插件, 报销助手, 会议室预订, ]", rows(mgr));
    }

    /**
     * Flattens the list into headers as their data and plugins as their names. The final entry
     * prints empty.
     */
    private static String rows(PlugMgrActivity mgr)
    {
        List<Object> rows = new ArrayList<Object>();
        for (PlugMgrActivity.ViewItem item : mgr.viewItems)
        {
            rows.add(item.data instanceof Plug ? ((Plug) item.data).name : item.data);
        }
        return rows.toString();
    }
}
