/*
 * Every child gets this widget as its click listener, whichever addView overload added it, because
 * ViewGroup's other overloads end in the three-argument one. A click turns the child into its
 * index, and only a change of tab updates the selection and calls the listener. setCurrentTab does
 * not call the listener.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs, its children: a tap on a child makes it the current tab, marks it selected and
 * tells the listener its index.
 */
public class CustomedTabWidget extends LinearLayout implements View.OnClickListener
{
    public interface OnSwitchTabListener
    {
        void onSwitchTab(int index);
    }

    /**
     * -1 means no tab has been chosen yet, so the first click on any tab is reported.
     */
    private int currentTab = -1;
    private OnSwitchTabListener listener;

    public CustomedTabWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int index = indexOfChild(v);
        if (index != currentTab)
        {
            setCurrentTab(index);
            if (listener != null)
            {
                listener.onSwitchTab(index);
            }
        }
    }

    public void setOnSwitchTabListener(OnSwitchTabListener listener)
    {
        this.listener = listener;
    }

    public void setCurrentTab(int index)
    {
        // Any index is stored as given; an index outside the children leaves none of them
        // selected.
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentTab()
    {
        return currentTab;
    }

    public int getCurrentTabIndex()
    {
        return currentTab;
    }
}
