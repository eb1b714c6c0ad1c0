/*
 * Wraps one AbsListView so that a smooth scroll to position 0 can be posted on it and later
 * withdrawn through the same instance.
 */
package com.tencent.mobileqq.widget;

import android.widget.AbsListView;

/**
 * Scrolls its list smoothly back to the first row when it runs; stop takes back a scroll posted
 * and not yet run and stops one under way.
 */
public class ScrollerRunnable implements Runnable
{
    private final AbsListView listView;

    public ScrollerRunnable(AbsListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void run()
    {
        listView.smoothScrollToPosition(0);
    }

    public void stop()
    {
        // Only posts of this very instance on this list are removed.
        listView.removeCallbacks(this);
        // A zero-distance smooth scroll takes the place of the one in progress, which halts it.
        listView.smoothScrollBy(0, 0);
    }
}
