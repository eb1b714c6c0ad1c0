/*
 * Builds ActionSheet dialogs through ActionSheetHelper and clicks their rows. One test checks that
 * the listener gets each row's index, that radio rows keep a single mark, that the cancel button
 * closes the sheet without a callback and that a warning color is applied. The other checks that a
 * view passed in replaces the button list.
 */
package com.tencent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tencent.eim.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonsCallBackWithTheirIndexRadiosKeepOneMarkAndCancelCloses()
    {
        // A null content view makes the sheet build its own button container.
        ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(activity, null);
        List<Integer> clicked = new ArrayList<>();
        sheet.setMainTitle("删除分组？");
        sheet.addButton("删除", 3);
        // true starts this radio row marked.
        sheet.addRadioButton("接收并提醒", 1, true);
        sheet.addRadioButton("屏蔽消息", false);
        // The cancel row is outside the action_sheet_buttons container and, as the final count
        // shows, is never reported to the listener.
        sheet.addCancelButton("取消");
        // which is the row's index inside the buttons container: delete 0, the two radios 1 and 2.
        sheet.setOnButtonClickListener((view, which) -> clicked.add(which));
        sheet.show();

        ViewGroup buttons = (ViewGroup) sheet.findViewById(R.id.action_sheet_buttons);
        TextView delete = (TextView) buttons.getChildAt(0);
        CheckedTextView notify = (CheckedTextView) buttons.getChildAt(1);
        CheckedTextView mute = (CheckedTextView) buttons.getChildAt(2);
        assertEquals(activity.getResources().getColor(R.color.action_sheet_warning), delete.getCurrentTextColor());
        assertTrue(notify.isChecked());

        // Clicking a radio marks it and clears the other. Neither this click nor the plain button
        // click closes the sheet.
        mute.performClick();
        delete.performClick();
        assertEquals(List.of(2, 0), clicked);
        assertTrue(mute.isChecked());
        assertFalse(notify.isChecked());
        assertTrue(sheet.isShowing());

        // Cancel dismisses the sheet, and the click count stays at the two earlier clicks.
        sheet.findViewById(R.id.action_sheet_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(2, clicked.size());
    }

    @Test
    public void aGivenViewTakesThePlaceOfTheButtons()
    {
        TextView content = new TextView(activity);
        // A view passed in goes into the scroll container; no buttons container is created at all.
        ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(activity, content);

        assertSame(sheet.findViewById(R.id.action_sheet_scroll), content.getParent());
        assertNull(sheet.findViewById(R.id.action_sheet_buttons));
    }
}
