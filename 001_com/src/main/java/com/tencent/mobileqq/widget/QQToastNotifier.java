/*
 * Holds the Toast last returned by QQToast.show(offset) in current. notifyUser cancels that toast
 * before showing the next, and cancel clears the field, so a second cancel does nothing.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time for a screen: a new notice replaces the one still showing, and
 * cancel takes the last one away (a screen calls it when it closes).
 */
public class QQToastNotifier
{
    private final Context context;
    private Toast current;

    public QQToastNotifier(Context context)
    {
        this.context = context;
    }

    public void notifyUser(int resId, int offset, int type, int duration)
    {
        cancel();
        // show(offset) always returns the Toast it showed, so current is never the null that
        // show() gives off the main thread.
        current = QQToast.makeText(context, type, resId, duration).show(offset);
    }

    public void notifyUser(int resId, int offset)
    {
        // No icon and the short length.
        notifyUser(resId, offset, 0, 0);
    }

    public void cancel()
    {
        if (current != null)
        {
            current.cancel();
            current = null;
        }
    }
}
