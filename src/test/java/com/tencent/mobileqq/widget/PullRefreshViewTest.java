/*
 * Assembles a PullRefreshView by hand from a header, a list and a grid carrying the ids they would
 * have in a layout, calling onFinishInflate directly because nothing is inflated. It then checks
 * that a drag moves the header with the finger, and that letting go past the header's height fires
 * the refresh listener once.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.eim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshViewTest
{
    @Test
    public void theHeaderFollowsThePullAndALetGoPastItStartsTheRefresh()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshView view = new PullRefreshView(activity, null);
        PullRefreshHeader header = new PullRefreshHeader(activity, null);
        header.setId(R.id.pullrefreshheader);
        PullRefreshListView list = new PullRefreshListView(activity, null);
        list.setId(R.id.pullrefershlistview);
        PullRefreshGridView grid = new PullRefreshGridView(activity, null);
        grid.setId(R.id.pullrefreshgridview);
        view.addView(header);
        view.addView(list);
        view.addView(grid);
        view.onFinishInflate();
        // the list takes an adapter before its first layout
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        view.setAdapter(adapter);
        assertEquals(adapter, list.getAdapter());
        // A one-element array lets the listener lambda count refreshes.
        int[] refreshes = new int[1];
        view.setOnRefreshListener(() -> refreshes[0]++);
        activity.setContentView(view);
        // Idling the main looper runs the layout, which puts the header its own height above the
        // top.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = (TextView) header.findViewById(R.id.TextViewRefresh);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        assertEquals(-height, header.getTop());

        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // The first move goes from y 10 to 40, and each later move adds 20 until 40 + 3 × height.
        // With height 60, the moves land at 40, 60, … 220.
        for (int y = 40; y <= 40 + 3 * height; y += 20) {
            t += 20;
            view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // after the first move the header comes down by half the finger's way
        assertEquals(-height + 3 * height / 2, header.getTop());
        assertEquals(activity.getString(R.string.str_refresh_release), status.getText().toString());
        assertEquals(0, refreshes[0]);

        // Letting go at the last y, past the header's height, fires the listener once and the
        // status turns to loading.
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 50, 40 + 3 * height, 0));
        assertEquals(1, refreshes[0]);
        assertEquals(activity.getString(R.string.str_refresh_loadding), status.getText().toString());
    }
}
