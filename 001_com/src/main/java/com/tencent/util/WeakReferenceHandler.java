package com.tencent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A UI thread handler that hands its messages to a callback it does not keep alive: once the
 * callback (a screen) is gone, its messages are dropped.
 */
public class WeakReferenceHandler extends Handler
{
    private final WeakReference<Handler.Callback> callback;

    public WeakReferenceHandler(Handler.Callback callback)
    {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<Handler.Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg)
    {
        Handler.Callback target = callback.get();
        if (target != null)
        {
            target.handleMessage(msg);
        }
    }
}
