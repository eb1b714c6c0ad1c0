/*
 * Lays out a detached row at the list's width and draws it at the top of the canvas, shifted up by
 * as much as the next section's row overlaps it.
 */
package com.tencent.widget;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a pinned row at the top of a list; the next section's row, once it reaches the pinned
 * one, pushes it up and out.
 */
public final class PinnedRow
{
    private PinnedRow()
    {
    }

    public static void draw(View list, Canvas canvas, View row, View nextSectionRow)
    {
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        int top = 0;
        // For example, a row 40 tall and a next row whose top is at 25 give top = 25 - 40 = -15,
        // so the pinned row is drawn 15 px higher. With the next row at 40 or below, it stays at
        // 0.
        if (nextSectionRow != null && nextSectionRow.getTop() < row.getMeasuredHeight()) {
            top = nextSectionRow.getTop() - row.getMeasuredHeight();
        }
        canvas.save();
        canvas.translate(0, top);
        row.draw(canvas);
        canvas.restore();
    }
}
