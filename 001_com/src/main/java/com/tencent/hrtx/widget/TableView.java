package com.tencent.hrtx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.eim.R;

/**
 * A column of rows drawn as one rounded table: the first row rounded at the top, the last at the
 * bottom, a lone row all round. The number of rows to show is set before they are added.
 */
public class TableView extends LinearLayout {

    private int showItemCount;
    private int addedCount;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowItemCount(int count) {
        showItemCount = count;
    }

    /**
     * Adds the next row, its corners chosen by its place among the rows to show.
     */
    public void addItem(View item) {
        if (showItemCount == 1) {
            add(item, R.drawable.corner_list_single_item);
        } else if (addedCount == 0) {
            add(item, R.drawable.corner_list_first_item);
        } else if (addedCount < showItemCount - 1) {
            add(item, R.drawable.corner_list_item);
        } else {
            add(item, R.drawable.corner_list_last_item);
        }
    }

    /**
     * Adds the closing row, after which the table has no more rows.
     */
    public void addLastItem(View item) {
        add(item, addedCount == 0 ? R.drawable.corner_list_single_item : R.drawable.corner_list_last_item);
    }

    private void add(View item, int background) {
        item.setBackgroundResource(background);
        addView(item);
        addedCount++;
    }
}
