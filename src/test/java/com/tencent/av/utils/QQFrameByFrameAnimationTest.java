/*
 * Checks frame counting of QQFrameByFrameAnimation on Robolectric's main looper. The looper's
 * clock is moved two seconds ahead, so frames 100 ms apart run without real waiting, and a
 * listener records start and stop in one shared string.
 */
package com.tencent.av.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQFrameByFrameAnimationTest
{
    /**
     * Shared by every animation the helper builds, so the endless run's later stop lands here too,
     * after the assertions on it.
     */
    private final StringBuilder events = new StringBuilder();

    private QQFrameByFrameAnimation animation(int loops)
    {
        QQFrameByFrameAnimation animation = new QQFrameByFrameAnimation();
        animation.setView(new View(RuntimeEnvironment.getApplication()));
        animation.setFrames(new int[] {android.R.drawable.btn_default, android.R.drawable.btn_star,
                android.R.drawable.btn_dialog});
        animation.setFrameInterval(100);
        animation.setLoopCount(loops);
        animation.setAnimationListener(new QQAnimationListener()
        {
            public void onAnimationStart()
            {
                events.append("start ");
            }

            public void onAnimationStop()
            {
                events.append("stop ");
            }
        });
        return animation;
    }

    @Test
    public void aCountedAnimationStopsOnItsLastFrameAnUncountedOneRunsOn()
    {
        QQFrameByFrameAnimation counted = animation(2);
        counted.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("start stop ", events.toString());
        // Two loops over three frames: the test expects the counter to end at 5 and to have
        // stopped there well within the two seconds.
        assertEquals(5, counted.currentFrame);

        QQFrameByFrameAnimation endless = animation(0);
        endless.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With a count of 0 the counter keeps going: 2000 ms at 100 ms a frame gives 20.
        assertEquals(20, endless.currentFrame);
        endless.stop();
    }
}
