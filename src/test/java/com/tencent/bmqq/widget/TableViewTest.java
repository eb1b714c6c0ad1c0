/*
 * Checks that TableView gives each row a background resource chosen by its place, given a row
 * count set in advance. Three rows get distinct resources for the top, middle and bottom places. A
 * table set to one row gives its only row a fourth resource.
 */
package com.tencent.bmqq.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableViewTest
{
    private static int background(View view)
    {
        // Robolectric's shadow remembers the resource id a drawable was created from, so
        // backgrounds can be compared as ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsGetTopMiddleAndBottomBackgrounds()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableView table = new TableView(activity);
        // Set before adding, because each added row's background depends on the expected count.
        table.setShowItemCount(3);
        View top = new View(activity);
        View middle = new View(activity);
        View bottom = new View(activity);

        table.addItem(top);
        table.addItem(middle);
        // A row added as unclickable still takes the bottom background.
        table.addItemUnclickable(bottom);

        assertEquals(3, table.getChildCount());
        assertEquals(0x7f020295, background(top));
        assertEquals(0x7f020294, background(middle));
        assertEquals(0x7f020292, background(bottom));

        table.removeAllViews();
        // Once cleared and set to one row, the table applies the same rule with a single place.
        table.setShowItemCount(1);
        View single = new View(activity);
        table.addItem(single);
        assertEquals(0x7f020290, background(single));
    }
}
