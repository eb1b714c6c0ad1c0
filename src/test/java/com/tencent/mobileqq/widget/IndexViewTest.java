/*
 * Drives an IndexView inside a Robolectric activity with a scripted series of touches and records
 * every letter its index-changed listener reports. The check covers three cases: a letter reported
 * once per change while the finger moves, positions outside the bar clamped to the ends, and a new
 * touch reporting a letter again.
 */
package com.tencent.mobileqq.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexViewTest
{
    @Test
    public void theLetterUnderTheFingerIsToldOnceEachTimeItChanges()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndexView index = new IndexView(activity, null);
        activity.setContentView(index, new FrameLayout.LayoutParams(20, 40));
        // Layout gives the bar its 40 px height, so with four entries a y of 15 falls in "A" (15 /
        // 10 = 1) and a y of 25 falls in "B".
        index.layout(0, 0, 20, 40);
        index.setIndex(new String[] {"$", "A", "B", "#"});
        List<String> letters = new ArrayList<>();
        index.setOnIndexChangedListener(letters::add);

        // each letter has 10 px of the bar; above and below it give the first and last letter
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN};
        float[] ys = {15, 19, 25, 90, -5, -5, -5};
        for (int i = 0; i < ys.length; i++) {
            index.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 5, ys[i], 0));
        }

        // Traced: the down at 15 reports A, the move to 19 stays in A and reports nothing, then 25
        // gives B, 90 gives "#" and -5 gives "$". The up adds nothing, and the fresh down at -5
        // reports "$" again even though it has not changed.
        assertEquals(List.of("A", "B", "#", "$", "$"), letters);
    }
}
