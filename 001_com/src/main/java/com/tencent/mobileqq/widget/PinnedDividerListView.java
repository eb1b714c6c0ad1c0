/*
 * Pins a section divider over an XListView. setAdapter inflates one divider view from the
 * adapter's layout. On each dispatchDraw, after the rows are drawn, the list finds the section of
 * the top row and binds that divider into the view. It then hands the view to PinnedRow.draw along
 * with the next divider row on screen. With any adapter that is not a DividerAdapter nothing is
 * pinned, and the layout listener is told of every layout pass either way.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.tencent.widget.PinnedRow;
import com.tencent.widget.XListView;

/**
 * A list cut into sections, each opened by a divider row (a letter, say). The divider of the
 * section at the top stays pinned there while its rows scroll under it; the next divider pushes it
 * out. The adapter (DividerAdapter) says which rows are dividers and fills the pinned one.
 */
public class PinnedDividerListView extends XListView
{
    /**
     * Any other ListAdapter still lists its rows but gets no pinned divider.
     */
    public abstract static class DividerAdapter extends BaseAdapter
    {
        /** The layout of the pinned divider. */
        public abstract int getLayoutResId();

        /**
         * Positions are adapter positions, not counting the list's header views; pinnedDivider
         * calls this once for each row from the top row back to its section start.
         */
        public abstract boolean isSectionHeader(int position);

        /** Shows the divider at the adapter position in the pinned view. */
        public abstract void bindSectionHeader(View view, int position);
    }

    /** Hears of each layout of the list. */
    public interface OnLayoutListener
    {
        void onLayoutChanged(View view, int left, int top, int right, int bottom);
    }

    private DividerAdapter adapter;
    /**
     * The one pinned view, bound again on every draw; it is null whenever the adapter is not a
     * DividerAdapter, and pinnedDivider tests it before touching adapter.
     */
    private View divider;
    private OnLayoutListener layoutListener;

    public PinnedDividerListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // A later plain adapter clears both fields, so a divider for the old data is never drawn.
        this.adapter = adapter instanceof DividerAdapter ? (DividerAdapter) adapter : null;
        // Inflated with the list as parent so its layout params resolve, but it is not added as a
        // child.
        divider = this.adapter == null ? null
                : LayoutInflater.from(getContext()).inflate(this.adapter.getLayoutResId(), this, false);
    }

    public void setOnLayoutListener(OnLayoutListener listener)
    {
        layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(this, l, t, r, b);
        }
    }

    /**
     * The adapter position of the divider to pin: the one of the section of the first row shown,
     * or -1 while a header view or no row is at the top.
     */
    private int pinnedDivider()
    {
        // Header views come before adapter rows, so subtracting their count turns a list position
        // into an adapter position; it is negative while a header is at the top.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // first reaches the adapter count only when a footer is at the top.
        if (divider == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            return -1;
        }
        // Walks back to the nearest divider at or above the top row; dividers at 0 and 5 with top
        // row 7 check 7, 6, 5 and return 5, and rows before any divider end at -1.
        while (first >= 0 && !adapter.isSectionHeader(first)) {
            first--;
        }
        return first;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Rows are drawn first so the pinned divider lands over them.
        super.dispatchDraw(canvas);
        int section = pinnedDivider();
        if (section < 0) {
            return;
        }
        adapter.bindSectionHeader(divider, section);
        View next = null;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // Child i shows adapter position first + i; the search starts at child 1 because child 0
        // is the top row, whose section is the pinned one.
        for (int i = 1; i < getChildCount() && next == null; i++) {
            int position = first + i;
            // Footer rows lie past the adapter count and are never taken as dividers.
            if (position < adapter.getCount() && adapter.isSectionHeader(position)) {
                next = getChildAt(i);
            }
        }
        // next stays null when no divider is on screen below the top row.
        PinnedRow.draw(this, canvas, divider, next);
    }
}
