/*
 * Creates the shared HandlerThread on first use. The synchronized getter makes sure only one is
 * ever created and started, and nothing here ever quits it.
 */
package com.tencent.mobileqq.app;

import android.os.HandlerThread;

/**
 * Threads shared by the program's background work.
 */
public class ThreadManager
{
    private static HandlerThread subThread;

    /**
     * A started thread with a looper, for handlers whose work must leave the UI thread.
     */
    public static synchronized HandlerThread getSubThread()
    {
        if (subThread == null)
        {
            subThread = new HandlerThread("SubThread");
            subThread.start();
        }
        return subThread;
    }
}
