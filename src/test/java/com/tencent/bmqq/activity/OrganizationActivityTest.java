/*
 * Walks the organisation screen over the data SignedInTest loads. The top level shows the company
 * and its departments with member counts, and a department shows its colleagues with their jobs. A
 * colleague's row opens a profile whose details fill in later from the enterprise server. The
 * static shown and rows helpers turn views into the text a user reads, and the profile test reuses
 * them. The file also checks search by name, and that the screen closes cancelled when no account
 * is signed in.
 */
package com.tencent.bmqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Wait;

/**
 * The organisation screen of the newer generation, over the organisation that the enterprise
 * sign-in brought into the local store, and a colleague's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest extends SignedInTest
{
    /** The text the view shows: its own, or that of its visible children. */
    public static String shown(View view)
    {
        // Views that are invisible or gone count as no text, so hidden rows and fields drop out of
        // the result.
        if (view.getVisibility() != View.VISIBLE)
        {
            return "";
        }
        if (view instanceof TextView)
        {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            String child = shown(((ViewGroup) view).getChildAt(i));
            // Children are joined by single spaces, skipping empty ones and never leading with a
            // space. For example, children "A", "" and "B" give "A B".
            text.append(child.isEmpty() || text.length() == 0 ? "" : " ").append(child);
        }
        return text.toString();
    }

    /** The rows of the list below its headers, as they show, and the rows. */
    public static List<String> rows(ListView list, List<View> views)
    {
        // The ListView's adapter counts header views first, so the loop starts past them. Each row
        // is built fresh and also added to views so that tests can click it.
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++)
        {
            View row = adapter.getView(i, null, list);
            views.add(row);
            rows.add(shown(row));
        }
        return rows;
    }

    private static Intent click(OrganizationActivity screen, View row)
    {
        ((ListView) screen.findViewById(R.id.listview)).performItemClick(row, 1, 0);
        // Returns the intent the click started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsTheDepartmentsWithTheirMembersAndOpensAColleaguesProfile() throws Exception
    {
        OrganizationActivity top = Robolectric.buildActivity(OrganizationActivity.class).setup().get();

        assertEquals("总公司", ((TextView) top.findViewById(R.id.ivTitleName)).getText().toString());
        List<View> views = new ArrayList<View>();
        assertEquals("[, 部门, 研发部 2, 市场部 1]", rows((ListView) top.findViewById(R.id.listview), views).toString());
        // Index 2 is the first department, counting rows from just past the headers.
        Intent open = click(top, views.get(2));
        assertEquals(OrganizationActivity.class.getName(), open.getComponent().getClassName());

        OrganizationActivity department = Robolectric.buildActivity(OrganizationActivity.class, open).setup().get();
        assertEquals("研发部", ((TextView) department.findViewById(R.id.ivTitleName)).getText().toString());
        views.clear();
        assertEquals("[同事, 张三 研发经理, 李四 工程师, ]", rows((ListView) department.findViewById(R.id.listview), views).toString());
        // Index 2 here is the second colleague.
        Intent profile = click(department, views.get(2));
        assertEquals(BmqqProfileActivity.class.getName(), profile.getComponent().getClassName());

        BmqqProfileActivity colleague = Robolectric.buildActivity(BmqqProfileActivity.class, profile).setup().get();
        assertEquals("李四", ((TextView) colleague.findViewById(R.id.name)).getText().toString());
        // his English name comes with his details from the enterprise server
        View table = colleague.findViewById(R.id.profile_table);
        // The table first shows the local data. Waiting for the English name makes sure the
        // server's details have arrived before the full text is compared.
        Wait.until(() -> shown(table).contains("英文名"));
        assertEquals("帐号 10002 英文名 lisi 手机 13800000002 部门 研发部", shown(colleague.findViewById(R.id.profile_table)));
    }

    @Test
    public void aSearchByNameFindsTheColleague() throws Exception
    {
        OrganizationActivity top = Robolectric.buildActivity(OrganizationActivity.class).setup().get();

        // The search box only opens a dialog. The keyword is typed there, and the main looper is
        // idled so the filtering posted to it runs.
        top.findViewById(R.id.fakeInputEditText).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(com.tencent.eim.R.id.et_search_keyword)).setText("王");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> found = rows((ListView) search.findViewById(com.tencent.eim.R.id.search_result_list), new ArrayList<View>());
        assertEquals(1, found.size());
        // The single match shows the name followed by the uin.
        assertTrue(found.get(0), found.get(0).startsWith("王五 10003"));
    }

    @Test
    public void openedWithNoAccountSignedInTheScreenClosesCancelled() throws Exception
    {
        // as when the system brings the screen back after the program was stopped
        BaseApplicationImpl.getApplication().exit(false);

        // With no runtime, the screen must finish during setup and report RESULT_CANCELED.
        OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
