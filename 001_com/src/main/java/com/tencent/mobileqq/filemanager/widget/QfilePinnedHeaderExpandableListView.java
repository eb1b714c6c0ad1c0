/*
 * A pinned-header expandable list that adds a bounds-checked way to open a group.
 */
package com.tencent.mobileqq.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.widget.PinnedHeaderExpandableListView;

/**
 * The pinned-header list of the file screens and the fast replies.
 */
public class QfilePinnedHeaderExpandableListView extends PinnedHeaderExpandableListView
{
    public QfilePinnedHeaderExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Opens the group, if the list has it. */
    public void expandGroupAt(int groupPosition)
    {
        // Skips the call when no adapter is set or the position is past the last group; for
        // example, position 3 with 3 groups opens nothing.
        if (getExpandableListAdapter() != null && groupPosition < getExpandableListAdapter().getGroupCount())
        {
            expandGroup(groupPosition);
        }
    }
}
