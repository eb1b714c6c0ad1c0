/*
 * Workspace lays its children out side by side, one screen wide each, and scrolls between them.
 * The test moves screens by setting them, including an out-of-range index, and by dragging. It
 * checks the current screen, the scroll offset and what the screen-change listener hears.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest
{
    @Test
    public void screensChangeBySettingAndBySwiping()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Workspace workspace = new Workspace(activity, null);
        for (int i = 0; i < 3; i++)
        {
            workspace.addView(new View(activity));
        }
        // Each of the three children is one 300 px screen, so screen n sits at scroll x = n × 300.
        workspace.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 300, 200);
        final List<Integer> heard = new ArrayList<Integer>();
        workspace.setOnScreenChangeListener(new Workspace.OnScreenChangeListener()
        {
            @Override
            public void onScreenChanged(int screen)
            {
                heard.add(screen);
            }
        });

        // 5 is past the last of three screens, so it is held to 2, and the scroll becomes 2 × 300
        // = 600. The listener hears 2.
        workspace.setCurrentScreen(5);
        assertEquals(2, workspace.getCurrentScreen());
        assertEquals(600, workspace.getScrollX());
        // Setting the screen already current reports nothing; the heard list shows only 2 and then
        // the drag's 1.
        workspace.setCurrentScreen(2);

        // a slow drag of two thirds of a screen to the right settles on the screen before
        long t = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent, skipping interception. The finger moves 250 to 450,
        // 200 of 300 px, with 1000 ms between events.
        workspace.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        workspace.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 450, 100, 0));
        workspace.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 450, 100, 0));
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals(List.of(2, 1), heard);
    }
}
