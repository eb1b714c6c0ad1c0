/*
 * Only interception is changed. While the public flag is set, move events are never intercepted,
 * so they reach the child under the finger. Other events, and all events while the flag is clear,
 * go through ScrollView's normal interception.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that, once told to (dispatchActionMove), leaves finger moves to its children (a
 * picker inside it keeps turning); it scrolls itself only where no child takes the move.
 */
public class DispatchActionMoveScrollView extends ScrollView
{
    public boolean dispatchActionMove;

    public DispatchActionMoveScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Once ScrollView has intercepted a gesture, its later events go straight to onTouchEvent,
        // so the flag only affects gestures that have not yet been claimed.
        return !(dispatchActionMove && event.getAction() == MotionEvent.ACTION_MOVE) && super.onInterceptTouchEvent(event);
    }
}
