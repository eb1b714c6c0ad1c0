/*
 * Defines the program's list as an AdapterView over a ListAdapter, with its own scroll-listener
 * type whose callbacks name that list instead of the Android widget. forward adapts one to the
 * other, so code written against this interface can listen to an android.widget.AbsListView.
 */
package com.tencent.widget;

import android.widget.ListAdapter;

/**
 * A scrolling list of the program (ListView, ExpandableListView), as its scroll listeners see it.
 */
public interface AbsListView extends AdapterView<ListAdapter>
{
    /** The Android scroll callbacks, with the program's list as the source. */
    interface OnScrollListener
    {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Passes the Android list's scroll events on to the listener, naming list as the source. */
    static android.widget.AbsListView.OnScrollListener forward(final AbsListView list, final OnScrollListener listener)
    {
        // The Android view argument is dropped: every event names list, and the item numbers pass
        // through unchanged.
        return new android.widget.AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState)
            {
                listener.onScrollStateChanged(list, scrollState);
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total)
            {
                listener.onScroll(list, first, visible, total);
            }
        };
    }
}
