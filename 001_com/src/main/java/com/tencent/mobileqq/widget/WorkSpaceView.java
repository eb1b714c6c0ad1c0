/*
 * Adds nothing to Workspace beyond the inflation constructor, so all its paging and touch handling
 * are Workspace's.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A workspace placed inside a screen of another one (MyWorkspace): touches on it page it and
 * leave the outer workspace still.
 */
public class WorkSpaceView extends Workspace
{
    public WorkSpaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
