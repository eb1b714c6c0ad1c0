/*
 * Routes a looper's messages to a Handler.Callback held through a weak reference, so the handler
 * can outlive the callback. handleMessage looks the callback up again for each message.
 */
package com.tencent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes its messages to a callback it holds only weakly, so a queued message
 * does not keep the callback (often a screen) alive; once the callback is gone, messages are
 * dropped.
 */
public class WeakReferenceHandler extends Handler
{
    private final WeakReference<Handler.Callback> callback;

    public WeakReferenceHandler(Looper looper, Handler.Callback callback)
    {
        super(looper);
        this.callback = new WeakReference<Handler.Callback>(callback);
    }

    /**
     * On the calling thread's looper.
     */
    public WeakReferenceHandler(Handler.Callback callback)
    {
        // The implicit Handler() binds to the current thread's looper and throws when that thread
        // has none.
        this.callback = new WeakReference<Handler.Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Held in a local variable, so the callback cannot be collected between the check and the
        // call.
        Handler.Callback target = this.callback.get();
        if (target != null)
        {
            target.handleMessage(msg);
        }
    }
}
