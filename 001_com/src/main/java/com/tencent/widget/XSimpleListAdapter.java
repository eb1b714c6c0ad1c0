/*
 * An adapter with exactly one row, which is always the same view passed to the constructor.
 */
package com.tencent.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows one ready-made view as the only row of a list, so that a whole page scrolls in a list.
 */
public class XSimpleListAdapter extends BaseAdapter
{
    private final View view;

    public XSimpleListAdapter(View view)
    {
        this.view = view;
    }

    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        return view;
    }

    @Override
    public long getItemId(int position)
    {
        // The only position ever asked for is 0, so the id is always 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return view;
    }
}
