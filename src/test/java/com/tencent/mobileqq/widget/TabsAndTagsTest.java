/*
 * Covers two layout widgets. CustomedTabWidget turns clicks on its child views into a current-tab
 * change and reports each change once. AdaptiveLayout places fixed-size children left to right and
 * wraps them into rows with horizontal and vertical gaps.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsAndTagsTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aTappedTabBecomesCurrentAndIsReportedOnce()
    {
        CustomedTabWidget tabs = new CustomedTabWidget(activity, null);
        for (String name : new String[] { "好友", "群", "讨论组" })
        {
            TextView tab = new TextView(activity);
            tab.setText(name);
            // Every child added becomes a tab whose click the widget handles.
            tabs.addView(tab);
        }
        final List<Integer> switched = new ArrayList<Integer>();
        // Set before the listener is attached, so the start on tab 0 is not recorded.
        tabs.setCurrentTab(0);
        tabs.setOnSwitchTabListener(new CustomedTabWidget.OnSwitchTabListener()
        {
            @Override
            public void onSwitchTab(int index)
            {
                switched.add(index);
            }
        });

        tabs.getChildAt(2).performClick();
        // A second click on the tab that is already current reports nothing, so the list holds one
        // entry.
        tabs.getChildAt(2).performClick();
        assertEquals(2, tabs.getCurrentTabIndex());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(List.of(2), switched);
    }

    @Test
    public void tagsWrapIntoRowsWithTheGaps()
    {
        AdaptiveLayout layout = new AdaptiveLayout(activity, null);
        // The first value is the gap between tags in a row, the second the gap between rows, as
        // the numbers below show.
        layout.setGap(10, 5);
        for (int i = 0; i < 3; i++)
        {
            View tag = new View(activity);
            tag.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
            layout.addView(tag);
        }
        // Width is fixed at 250 and height is left unspecified, so the layout reports the height
        // its rows need.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 250, layout.getMeasuredHeight());

        // two tags of 100 and a gap of 10 fit in 250, the third starts a row 40 + 5 below
        assertEquals(110, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(45, layout.getChildAt(2).getTop());
        // Two rows of 40 plus one row gap of 5 give 85.
        assertEquals(85, layout.getMeasuredHeight());
    }
}
