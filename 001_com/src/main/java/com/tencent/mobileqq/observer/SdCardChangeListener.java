/*
 * A broadcast receiver that keeps the last card state and posts a message to its handler only when
 * a broadcast changes that state.
 */
package com.tencent.mobileqq.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Hears the storage card come and go and tells the handler when its state changed: message
 * MSG_CHANGED with arg1 STATE_MOUNTED or STATE_REMOVED.
 */
public class SdCardChangeListener extends BroadcastReceiver
{
    public static final int MSG_CHANGED = 1;
    public static final int STATE_MOUNTED = 1;
    public static final int STATE_REMOVED = 2;

    private final Handler handler;
    private int state;

    public SdCardChangeListener(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * @param state the state known now, 0 for none yet
     */
    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every action other than ACTION_MEDIA_MOUNTED counts as removed, so the receiver's
        // registered filter decides which broadcasts mean removal.
        int now = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) ? STATE_MOUNTED : STATE_REMOVED;
        // Repeats are dropped: two mounted broadcasts in a row post one message, and with state 0
        // the first broadcast always posts.
        if (now != state)
        {
            state = now;
            handler.obtainMessage(MSG_CHANGED, now, 0).sendToTarget();
        }
    }
}
