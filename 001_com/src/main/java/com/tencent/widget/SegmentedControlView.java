/*
 * A RadioGroup subclass, built from context and attributes, that adds no behaviour of its own.
 */
package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of segments of which one is chosen; the segments are the radio buttons in it.
 */
public class SegmentedControlView extends RadioGroup
{
    public SegmentedControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
