/*
 * Builds a ContactsAdapter on a plain activity and checks its rows. There are four, each a
 * LinearLayout tagged with its Integer position, and asking for position 4, past them, gives a
 * plain View.
 */
package com.tencent.bmqq.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsAdapterTest
{
    @Test
    public void eachRowInflatesItsLayoutByNumberAndIsTaggedWithItsPosition()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsAdapter adapter = new ContactsAdapter(activity, true);
        ListView list = new ListView(activity);

        assertEquals(4, adapter.getCount());
        for (int position = 0; position < 4; position++)
        {
            // A null convertView makes the adapter inflate each row itself.
            View row = adapter.getView(position, null, list);
            assertTrue(row instanceof LinearLayout);
            // The int is boxed for the comparison, so the tag must be an Integer equal to the
            // position.
            assertEquals(position, row.getTag());
        }
        // Past the four rows comes a blank view, not a row layout.
        assertEquals(View.class, adapter.getView(4, null, list).getClass());
    }
}
