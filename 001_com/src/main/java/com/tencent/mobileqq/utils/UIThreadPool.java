/*
 * Two fixed threads take tasks in submission order from an unbounded queue, so extra tasks wait
 * instead of failing.
 */
package com.tencent.mobileqq.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the screens' background work (loading data before it is shown) off the UI thread. */
public class UIThreadPool
{
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void excuteTask(Runnable task)
    {
        POOL.execute(task);
    }
}
