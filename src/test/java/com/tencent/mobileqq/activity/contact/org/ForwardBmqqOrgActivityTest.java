/*
 * Forwards a text through the two organisation pickers: ForwardBmqqOrgActivity lists all
 * colleagues under the letters of their names, and ForwardBmqqHugeOrgActivity lists departments
 * and then their members. Both tests build their picker from the same forward intent, pick
 * colleague 10002, and hand the picker to sentBy, which opens the chat the picker started and
 * waits for the text to be the last message to 10002. The signed-in runtime app comes from
 * SignedInTest.
 */
package com.tencent.mobileqq.activity.contact.org;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.bmqq.activity.OrganizationActivityTest;
import com.tencent.bmqq.activity.SignedInTest;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Wait;

/**
 * Forwarding a text to a colleague chosen from the organisation: among all of them by the letters
 * of their names, or department by department.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardBmqqOrgActivityTest extends SignedInTest
{
    private static Intent forward(Class<? extends Activity> picker)
    {
        // The same intent serves either picker class: forward_type -1 together with forward_text
        // 周报已发.
        return new Intent(BaseApplicationImpl.getApplication(), picker).putExtra("forward_type", -1)
                .putExtra("forward_text", "周报已发");
    }

    /** The chat the picker opened sends the text to the colleague. */
    private void sentBy(Activity picker) throws Exception
    {
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uin"));
        // Setting up the chat built from the picker's intent is what sends the forwarded text, so
        // the test waits for the message rather than checking it at once.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Wait.until(() -> app.getMessageFacade().getLastMessage("10002", 0) != null);
        assertEquals("周报已发", app.getMessageFacade().getLastMessage("10002", 0).msg);
    }

    @Test
    public void aColleagueChosenByTheLettersOfHisNameGetsTheText() throws Exception
    {
        ForwardBmqqOrgActivity picker = Robolectric.buildActivity(ForwardBmqqOrgActivity.class, forward(ForwardBmqqOrgActivity.class)).setup().get();

        ListView list = (ListView) picker.findViewById(R.id.id_7f0a03c4);
        List<View> rows = new ArrayList<View>();
        // OrganizationActivityTest.rows fills rows with the row views and returns their texts,
        // letters and colleagues interleaved, so index 1 is 李四 10002.
        assertEquals("[L, 李四 10002, W, 王五 10003, Z, 张三 10001]", OrganizationActivityTest.rows(list, rows).toString());
        // rows does not count the list's headers, so the header count is added to get the list
        // position.
        list.performItemClick(rows.get(1), 1 + list.getHeaderViewsCount(), 0);
        sentBy(picker);
    }

    @Test
    public void aColleagueChosenInHisDepartmentGetsTheText() throws Exception
    {
        ForwardBmqqHugeOrgActivity picker = Robolectric.buildActivity(ForwardBmqqHugeOrgActivity.class, forward(ForwardBmqqHugeOrgActivity.class)).setup().get();

        ListView list = (ListView) picker.findViewById(R.id.id_7f0a037b);
        List<View> rows = new ArrayList<View>();
        // Index 1 is the 部门 header and indexes 2 and 3 the two departments; only the text before
        // the first space, the department's name, is checked.
        List<String> shown = OrganizationActivityTest.rows(list, rows);
        assertEquals("部门", shown.get(1));
        assertEquals("研发部", shown.get(2).split(" ")[0]);
        assertEquals("市场部", shown.get(3).split(" ")[0]);
        list.performItemClick(rows.get(2), 2 + list.getHeaderViewsCount(), 0);
        // rows is cleared before the next read so its indexes match the department's member list:
        // 同事, 李四 工程师 and an empty row.
        rows.clear();
        assertEquals("[同事, 李四 工程师, ]", OrganizationActivityTest.rows(list, rows).toString());
        list.performItemClick(rows.get(1), 1 + list.getHeaderViewsCount(), 0);
        sentBy(picker);
    }
}
