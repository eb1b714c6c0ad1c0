/*
 * Shows an XListView holding a plain header, an over-scroll header and a two-row adapter, then
 * pulls it with touch sequences. The OverScrollViewListener callbacks are recorded in order, and
 * the height of the box the over-scroll header sits in is checked. A last test checks item-click
 * positions and the parent passed to the listener.
 */
package com.tencent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest
{
    /**
     * Callback names in arrival order; the tests compare whole sequences.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * What the released callback answers. The tests show true keeps the header open and the
     * default false lets it go back.
     */
    private boolean startsRefresh;
    private XListView list;
    private View header;
    private View searchBox;

    @Before
    public void showList()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity, null);
        searchBox = new View(activity);
        searchBox.setMinimumHeight(30);
        list.addHeaderView(searchBox);
        header = new View(activity);
        header.setMinimumHeight(40);
        // The header is placed inside a box of its own, header.getParent(), whose layout height
        // follows the pull.
        list.setOverScrollHeader(header);
        list.setOverScrollListener(new OverScrollViewListener()
        {
            @Override
            public void onNotCompleteVisible(View v)
            {
                calls.add("partly");
            }

            @Override
            public void onViewCompleteVisible(View v)
            {
                calls.add("complete");
            }

            @Override
            public boolean onViewCompleteVisibleAndReleased(View v)
            {
                calls.add("released");
                return startsRefresh;
            }

            @Override
            public void onOverScrollFinished()
            {
                calls.add("finished");
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"甲", "乙"}));
        activity.setContentView(list);
        // Running the looper performs the layout, so the list has children before any touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down by the finger's way in pixels and lets go. */
    private void pull(int... ys)
    {
        long t = SystemClock.uptimeMillis();
        // The down is at y 0, so each y given is the finger's travel. All events share one
        // timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int y : ys) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
        // Runs the list's posted work for 500 ms of looper time, so the header settles before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private int headerBoxHeight()
    {
        // The box's layout height is read, since that is what the pull sets.
        return ((View) header.getParent()).getLayoutParams().height;
    }

    @Test
    public void theHeaderGoesAboveEarlierHeadersAndFollowsThePull()
    {
        // The over-scroll box sits above the search box even though the search box was added
        // first.
        assertSame(header.getParent(), list.getChildAt(0));
        assertSame(searchBox, list.getChildAt(1));
        // getDataCount counts only the adapter's two rows, not the header views.
        assertEquals(2, list.getDataCount());

        // half the finger's way: 20 px of a 40 px header, then all of it
        startsRefresh = true;
        // 40 px of travel shows 20 px, partly. 100 px would show 50, at least the full 40, so
        // complete. Letting go then asks released, and the true answer keeps the box at 40.
        pull(40, 100);
        assertEquals(List.of("partly", "complete", "released"), calls);
        assertEquals(40, headerBoxHeight());

        // Hiding closes the box back to 0.
        list.hideOverScrollHeader();
        assertEquals(0, headerBoxHeight());
    }

    @Test
    public void aShortPullOrARefusedRefreshLetsTheHeaderGoBack()
    {
        // 20 px never shows the whole header, so released is not asked; the listener hears
        // finished and the box goes back to 0.
        pull(40);
        assertEquals(List.of("partly", "finished"), calls);
        assertEquals(0, headerBoxHeight());

        calls.clear();
        // A refused refresh sends the box back to 0 without a finished call.
        pull(40, 100);
        assertEquals(List.of("partly", "complete", "released"), calls);
        assertEquals(0, headerBoxHeight());
    }

    @Test
    public void itemClicksNameTheListAndTheRow()
    {
        List<Object> clicks = new ArrayList<>();
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
            clicks.add(parent);
            clicks.add(parent.getItemAtPosition(position));
        };
        list.setOnItemClickListener(listener);

        // Positions count the header views: 0 is the over-scroll box, 1 the search box, 2 "甲" and
        // 3 "乙".
        list.performItemClick(list.getChildAt(3), 3, 1);

        // The parent given to the listener is the XListView itself.
        assertEquals(List.of(list, "乙"), clicks);
    }
}
