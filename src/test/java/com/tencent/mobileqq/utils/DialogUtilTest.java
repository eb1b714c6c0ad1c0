/*
 * Checks the QQCustomDialog builders of DialogUtil inside an empty Robolectric activity: the
 * two-text alert, the form with named buttons, and the item list. Every button or item tap goes to
 * one shared listener that records the value of which. Each test therefore reads the clicks list
 * to see which callbacks fired and in what order. JUnit makes a new test object per method, so the
 * list starts empty each time, and a fresh activity is built before every test.
 */
package com.tencent.mobileqq.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest
{
    private Activity activity;
    /**
     * record appends to this in tap order.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            clicks.add(which);
        }
    };

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the displayed text of the TextView with the given id inside the dialog.
     */
    private static String text(QQCustomDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theAlertShowsItsTextAndItsButtonCallsBackAndCloses()
    {
        // The listener passed here is wired to the right button; the last argument is null.
        QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230, "请求出错", "请稍后重试", record, null);
        dialog.show();
        assertEquals("请求出错", text(dialog, R.id.dialogTitle));
        assertEquals("请稍后重试", text(dialog, R.id.dialogText));
        // With no label given, the right button shows the default 确定.
        assertEquals("确定", text(dialog, R.id.dialogRightBtn));
        // no cancel listener, no cancel button
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogLeftBtn).getVisibility());

        ((Button) dialog.findViewById(R.id.dialogRightBtn)).performClick();
        // The tap reports BUTTON_POSITIVE, and the dialog has closed afterwards.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void namedButtonsPutTheNegativeOneLeft()
    {
        QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230, "提示", "发送吗？", "取消", "发送", null, record);
        assertEquals("取消", text(dialog, R.id.dialogLeftBtn));
        assertEquals("发送", text(dialog, R.id.dialogRightBtn));
        dialog.findViewById(R.id.dialogLeftBtn).performClick();
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        // Only the left tap is recorded, as BUTTON_NEGATIVE, so record is the listener serving the
        // left button in this form.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void anItemTapGivesItsPosition()
    {
        QQCustomDialog dialog = DialogUtil.createCustomDialog(activity, 230).setTitle("10086")
                .setItems(android.R.array.emailAddressTypes, record);
        dialog.show();
        // Idling the main looper runs posted work before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) dialog.findViewById(R.id.dialogList);
        // Because the items come from a framework string array, only their number is relied on and
        // not their content.
        assertTrue(list.getCount() > 1);
        list.performItemClick(null, 1, 1);
        // An item tap reports its position as which and then closes the dialog.
        assertEquals(List.of(1), clicks);
        assertFalse(dialog.isShowing());
    }
}
