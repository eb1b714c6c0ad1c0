package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that leaves finger moves to its children (a picker inside it keeps turning);
 * it scrolls itself only where no child takes the move.
 */
public class DispatchActionMoveScrollView extends ScrollView
{
    public DispatchActionMoveScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return event.getAction() != MotionEvent.ACTION_MOVE && super.onInterceptTouchEvent(event);
    }
}
