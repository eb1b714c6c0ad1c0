/*
 * Polls a condition every 10 ms, idling the main looper between checks.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the back end's answers to reach the observers: runs the main looper's posted work
 * until the condition holds, for 15 seconds at most (a loaded machine answers slowly).
 */
public class Wait
{
    public static void until(BooleanSupplier done) throws InterruptedException
    {
        // The condition is checked before each sleep, so one that already holds returns at once.
        // After 1500 rounds the loop gives up without throwing.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
