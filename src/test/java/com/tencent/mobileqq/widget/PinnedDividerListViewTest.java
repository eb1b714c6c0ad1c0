/*
 * Checks that PinnedDividerListView, when drawn, asks its DividerAdapter to bind the divider of
 * the section holding the top visible row, and that its layout listener is called. A fake adapter
 * of 20 rows in two sections of ten records every position it is asked to bind. The list is
 * scrolled to two rows in different sections and drawn onto an offscreen bitmap after each scroll.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedDividerListViewTest
{
    /** Rows "A", "a1".."a9", "B", "b1".."b9"; the capital letters are the dividers. */
    static class Letters extends PinnedDividerListView.DividerAdapter
    {
        /**
         * Positions handed to bindSectionHeader, in call order; layouts and draws before the
         * checked ones can add entries too.
         */
        final List<Integer> pinned = new ArrayList<>();

        @Override
        public int getCount()
        {
            return 20;
        }

        @Override
        public Object getItem(int position)
        {
            // Positions 0 and 10 give "A" and "B" ('A' + 10 / 10); every other row gives "x" plus
            // its position, e.g. "x3".
            return position % 10 == 0 ? String.valueOf((char) ('A' + position / 10)) : "x" + position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView row = new TextView(parent.getContext());
            // 20 px rows in a 100 px list put five rows on screen, so a selection of 3 shows rows
            // 3 to 7, all in the first section.
            row.setHeight(20);
            row.setText((String) getItem(position));
            return row;
        }

        @Override
        public int getLayoutResId()
        {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public boolean isSectionHeader(int position)
        {
            // Must agree with getItem: every tenth row, 0 and 10, is a divider.
            return position % 10 == 0;
        }

        @Override
        public void bindSectionHeader(View view, int position)
        {
            pinned.add(position);
        }
    }

    @Test
    public void theDividerOfTheTopRowsSectionIsPinnedAndLayoutsAreTold()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedDividerListView list = new PinnedDividerListView(activity, null);
        Letters adapter = new Letters();
        // A one-slot array serves as a counter, because the lambda can only capture effectively
        // final locals.
        int[] layouts = new int[1];
        list.setOnLayoutListener((view, l, t, r, b) -> layouts[0]++);
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(100, 100));
        // Running the main looper lets the posted layout pass happen, so the list has children
        // before it is scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        // Top row 3 lies in the section whose divider is 0, and top row 12 lies in the one whose
        // divider is 10. Each draw binds the divider pinned for the current top row.
        for (int top : new int[] {3, 12}) {
            list.setSelection(top);
            shadowOf(Looper.getMainLooper()).idle();
            list.draw(canvas);
        }

        // Only the last two binds are compared, since the earlier layout and scrolls may already
        // have bound dividers.
        assertEquals(List.of(0, 10), adapter.pinned.subList(adapter.pinned.size() - 2, adapter.pinned.size()));
        assertTrue(layouts[0] > 0);
    }
}
