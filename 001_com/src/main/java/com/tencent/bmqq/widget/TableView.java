/*
 * LinearLayout that gives each appended row a first, middle, last or single-item background. The
 * choice depends on how many rows have been added so far and on the expected total set through
 * setShowItemCount. That total must be set before rows are added, and removeAllViews resets both
 * counters to zero.
 */
package com.tencent.bmqq.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class TableView extends LinearLayout {

    private LayoutInflater layoutInflater;

    private int showItemCount; // 显示Item的数量 control background showing(头、中、尾)

    private int addedCount; // 已添加的Item数量 (用于计算 position)

    @SuppressLint("NewApi")
    public TableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    public TableView(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }


    public void setShowItemCount(int count) {
        showItemCount = count;
    }

    /**
     * 添加Item
     */
    public void addItem(View item) {
        setItemBackground(item);
        addView(item, getChildCount());
        addedCount++;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        addedCount = 0;
        showItemCount = 0;
    }

    /**
     * With showItemCount 3, successive adds get the first, middle and last backgrounds (addedCount
     * 0, 1 and 2). If showItemCount is left at 0, the first item gets the first-row background and
     * every later item gets the last-row background.
     */
    private void setItemBackground(View item) {
        if (showItemCount == 1) {
            item.setBackgroundResource(2130838160);
        } else if (addedCount == 0) {
            item.setBackgroundResource(2130838165);
        } else if (addedCount < showItemCount - 1) {
            item.setBackgroundResource(2130838164);
        } else {
            item.setBackgroundResource(2130838162);
        }
    }

    /**
     * 添加Item (不可点击)
     */
    public void addItemUnclickable(View item) {
        // Same as addItem, except the row is marked not clickable before it is added.
        setItemBackground(item);
        item.setClickable(false);
        addView(item, getChildCount());
        addedCount++;
    }
}
