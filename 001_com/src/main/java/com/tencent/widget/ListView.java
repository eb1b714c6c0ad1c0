/*
 * The Android list, with its item-click and scroll listeners adapted so that they receive this
 * list as their parent.
 */
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Android list, taking the program's item-click and scroll listeners.
 */
public class ListView extends android.widget.ListView implements AbsListView
{
    public ListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
    {
        // Position and id pass through unchanged; only the parent is swapped for this list.
        super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(this, view, position, id));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        super.setOnScrollListener(AbsListView.forward(this, listener));
    }
}
