/*
 * An expandable list that draws an adapter-supplied group row over the top of its rows while that
 * group is open. After every child draw it works out which group's row to pin, has the adapter
 * fill the row, and finds the next group's row so that PinnedRow can push the pinned one out. The
 * pinned view is inflated once per setAdapter and reused on every frame. An optional layout
 * listener hears of each layout and can veto the pinned row on any frame.
 */
package com.tencent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * An expandable list that keeps the row of the open group at the top pinned while that group's
 * children scroll under it; the next group's row pushes it out. The pinned row comes from the
 * adapter (ExpandableListAdapter below).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView
{
    /** An adapter that also makes and fills the pinned group row. */
    public abstract static class ExpandableListAdapter extends BaseExpandableListAdapter
    {
        public abstract int getPinnedHeaderLayoutId();

        /** Shows the given group in the pinned row. */
        public abstract void configurePinnedHeader(View header, int groupPosition);
    }

    /** Hears of each layout of the list. */
    public interface OnLayoutListener
    {
        /** Asked before the pinned row is drawn; true leaves it out. */
        boolean hidesPinnedHeader();

        /** Called after each layout of the list. */
        void onListLayout();
    }

    private ExpandableListAdapter adapter;
    private View pinnedHeader;
    private OnLayoutListener layoutListener;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter)
    {
        super.setAdapter(adapter);
        // An adapter not of the nested type gives no pinned row at all.
        this.adapter = adapter instanceof ExpandableListAdapter ? (ExpandableListAdapter) adapter : null;
        // Inflated with the list as parent only for its layout params; it is never added as a
        // child and is drawn by hand.
        pinnedHeader = this.adapter == null ? null
                : LayoutInflater.from(getContext()).inflate(this.adapter.getPinnedHeaderLayoutId(), this, false);
    }

    public void setOnLayoutListener(OnLayoutListener listener)
    {
        layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Called after the list has laid out its rows, so the listener sees the new positions.
        if (layoutListener != null) {
            layoutListener.onListLayout();
        }
    }

    /** The open group whose row is to be pinned, or -1. */
    private int pinnedGroup()
    {
        // When the first visible position is a header view rather than a group or child, the
        // packed type is NULL and no row is pinned.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        // Pins only an expanded group, and only while the layout listener does not ask to hide the
        // row; it is asked again on every draw.
        boolean pin = getPackedPositionType(packed) != PACKED_POSITION_TYPE_NULL && isGroupExpanded(group)
                && (layoutListener == null || !layoutListener.hidesPinnedHeader());
        return pin ? group : -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // pinnedHeader and adapter are set together in setAdapter, so a non-null pinnedHeader
        // means adapter is not null either.
        int group = pinnedHeader == null ? -1 : pinnedGroup();
        if (group < 0) {
            return;
        }
        // Refilled on every draw, because the pinned group changes as the list scrolls.
        adapter.configurePinnedHeader(pinnedHeader, group);
        View nextRow = null;
        if (group + 1 < adapter.getGroupCount()) {
            // The next group's flat position minus the first visible position gives its child
            // index. When that row is off screen the index falls outside the children and
            // getChildAt gives null, so nothing pushes the pinned row.
            nextRow = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - getFirstVisiblePosition());
        }
        PinnedRow.draw(this, canvas, pinnedHeader, nextRow);
    }
}
