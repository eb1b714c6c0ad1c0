/*
 * Extends the shared TableView with a way to append one closing row.
 */
package com.tencent.hrtx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rounded table of rows of the enterprise screens (the same table as the other generation's),
 * with a last row that may come after fewer rows than were counted.
 */
public class TableView extends com.tencent.bmqq.widget.TableView {

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the item below the others with the bottom row's background, however many rows came
     * before it.
     */
    public void addLastItem(View item) {
        // A fixed resource id gives the bottom-row background, so it has to match the resources
        // built with the app.
        item.setBackgroundResource(2130838162);
        // Index getChildCount places the item after all current children, however many rows were
        // counted.
        addView(item, getChildCount());
    }
}
