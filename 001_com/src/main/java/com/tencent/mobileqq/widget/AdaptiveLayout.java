/*
 * A wrapping flow layout. onMeasure measures each child against at most the layout's width with no
 * height limit, then runs arrange in measure-only mode to learn the total height; onLayout runs
 * arrange again and places the children. Both passes use the same wrapping rule, so the measured
 * height matches the layout. The two gaps are the only state, and setting them requests a new
 * layout.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child would
 * pass the right edge (tags of a profile). setGap sets the space between children and between
 * rows.
 */
public class AdaptiveLayout extends ViewGroup
{
    private int horizontalGap;
    private int verticalGap;

    public AdaptiveLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setGap(int horizontal, int vertical)
    {
        horizontalGap = horizontal;
        verticalGap = vertical;
        requestLayout();
    }

    /** Places the children within width, or only measures when layout is false; gives the height used. */
    private int arrange(int width, boolean layout)
    {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child moves to a new row only when the current row already holds something, so a
            // child wider than the whole row still gets a row of its own. Example: width 200, no
            // padding, gap 10, children 120 and 90 wide: the second starts at x = 130, and 130 +
            // 90 > 200, so it wraps.
            if (x > getPaddingLeft() && x + w > right)
            {
                x = getPaddingLeft();
                y += rowHeight + verticalGap;
                rowHeight = 0;
            }
            if (layout)
            {
                child.layout(x, y, x + w, y + h);
            }
            // The gap after a row's last child is added to x but never to the height, so it only
            // affects the wrap test.
            x += w + horizontalGap;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's top plus its tallest child plus the bottom padding; with no visible
        // children this is just the vertical padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Uses the layout's own width, the same width that onMeasure arranged with.
        arrange(r - l, true);
    }
}
