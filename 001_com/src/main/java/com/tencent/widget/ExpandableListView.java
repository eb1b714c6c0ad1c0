/*
 * Wraps the Android expandable list so that its listeners receive this class rather than the
 * Android one. Touches, header changes and drawing all pass through an OverScrollHeader, which
 * owns the pull-down state. Every header add or remove is copied into that helper so it can keep
 * its own box as the first header. Touches reach the helper before the list scrolls, and its
 * background is drawn before the rows.
 */
package com.tencent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The Android expandable list with the program's child-click and scroll listeners and the same
 * pull-down header and content background as XListView.
 */
public class ExpandableListView extends android.widget.ExpandableListView implements AbsListView
{
    /**
     * Told of a tap on a child row. It is an Android list's listener too, told of the taps on the
     * rows of this kind of list, so that one listener may serve both kinds.
     */
    public interface OnChildClickListener extends android.widget.ExpandableListView.OnChildClickListener
    {
        boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition);

        /**
         * Bridges Android's five-argument callback to the four-argument one; a parent that is not
         * this class gives false, so the tap counts as unhandled.
         */
        @Override
        default boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {
            return parent instanceof ExpandableListView && onChildClick((ExpandableListView) parent, v, groupPosition, childPosition);
        }
    }

    private final OverScrollHeader overScroll = new OverScrollHeader(this);

    public ExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnChildClickListener(OnChildClickListener listener)
    {
        // The row id is dropped, and this list takes the place of the Android parent, before the
        // listener is called.
        super.setOnChildClickListener((parent, v, group, child, id) -> listener.onChildClick(this, v, group, child));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        super.setOnScrollListener(AbsListView.forward(this, listener));
    }

    /** Sets the header that comes down when the list is pulled past its top. */
    public void setOverScrollHeader(View header)
    {
        overScroll.setHeader(header);
    }

    public void setOverScrollListener(OverScrollViewListener listener)
    {
        overScroll.setListener(listener);
    }

    /** Lets the pull-down header go back up, e.g. when the refresh it started has ended. */
    public void springBackOverScrollHeader()
    {
        overScroll.springBack();
    }

    /** Fills the space behind the rows (not behind the pulled header) with the colour. */
    public void setContentBackgroundColor(int color)
    {
        overScroll.setContentBackground(new ColorDrawable(color));
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable)
    {
        super.addHeaderView(v, data, isSelectable);
        // Recorded only after the list has the header, so the helper's order matches the list's.
        overScroll.headerAdded(v, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v)
    {
        // Dropped from the helper's record first; the list's own answer is what the caller gets.
        overScroll.headerRemoved(v);
        return super.removeHeaderView(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Runs before the list sees the event, so the start of a pull is known even when a child
        // row takes the press.
        overScroll.down(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Short-circuits: the list handles the event itself only when the helper declines it.
        return overScroll.onTouch(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Painted before the rows so that the rows draw over it.
        overScroll.drawContentBackground(canvas);
        super.dispatchDraw(canvas);
    }
}
