/*
 * A ListView that sends touches, header changes and drawing through an OverScrollHeader, which
 * owns the pull-down state. Every header add or remove is copied into that helper so it can keep
 * its box first. The helper sees each touch before the list scrolls, and paints its background
 * before the rows. Unlike ExpandableListView, this list closes the header at once rather than
 * animating it back.
 */
package com.tencent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The program's list: a ListView with a pull-down header above its rows and a background of its
 * own behind the rows (see OverScrollHeader).
 */
public class XListView extends ListView
{
    private final OverScrollHeader overScroll = new OverScrollHeader(this);

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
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

    /** Takes the pull-down header away, e.g. when the refresh it started has ended. */
    public void hideOverScrollHeader()
    {
        // Clears a held header as well, so that the next pull works again.
        overScroll.hide();
    }

    /** Draws the drawable or colour resource behind the rows (not behind the pulled header). */
    public void setContentBackground(int resId)
    {
        overScroll.setContentBackground(getContext().getDrawable(resId));
    }

    public void setContentBackgroundColor(int color)
    {
        overScroll.setContentBackground(new ColorDrawable(color));
    }

    /** The number of rows that come from the adapter, without header and footer views. */
    public int getDataCount()
    {
        // For example, a count of 12 with 2 header views (the pull-down box among them) and 1
        // footer gives 9; with no adapter the result is 0.
        return getAdapter() == null ? 0 : getCount() - getHeaderViewsCount() - getFooterViewsCount();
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
        // The list scrolls only when the helper declines the event.
        return overScroll.onTouch(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Painted first so that the rows draw over it.
        overScroll.drawContentBackground(canvas);
        super.dispatchDraw(canvas);
    }
}
