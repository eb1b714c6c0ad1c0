/*
 * LinearLayout that lets an optional listener swallow the start of a touch gesture before any
 * child sees it.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout
        extends LinearLayout
{

    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private OnTouchDownListener onTouchDownListener;

    public void setOnTouchDownListener(OnTouchDownListener paramOnTouchDownListener)
    {
        this.onTouchDownListener = paramOnTouchDownListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
    {
        // Action 0 is ACTION_DOWN; when the listener returns true only that down event is
        // consumed, and later events of the same gesture still go through the normal dispatch.
        if ((paramMotionEvent.getAction() == 0)
                && (this.onTouchDownListener != null) && (this.onTouchDownListener.onTouchDown())) {
            return true;
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public static abstract interface OnTouchDownListener
    {
        public abstract boolean onTouchDown();
    }
}
