/*
 * Adds nothing to ExpandableListView beyond the constructor used when inflating from XML, so it
 * behaves just like its parent.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable group list of the contact pages.
 */
public class IphoneTreeView extends ExpandableListView
{
    public IphoneTreeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
