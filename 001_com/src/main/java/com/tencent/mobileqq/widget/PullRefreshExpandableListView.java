package com.tencent.mobileqq.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.SmoothSelectRunnable;
import unnamed.SelectionHandler;

/**
 * Expandable list that can block all touch input and make a two-step jump to a row.
 */
public class PullRefreshExpandableListView
        extends IphoneTreeView implements NoConfusion {
    private boolean listViewScrollable = true;
    public Handler scrollHandler = new SelectionHandler(this);

    public PullRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        if (listViewScrollable) {
            return super.dispatchTouchEvent(paramMotionEvent);
        }
        // Always false here: the event is neither handled nor passed to children.
        return listViewScrollable;
    }

    public void setListViewCanScroll(boolean can) {
        listViewScrollable = can;
    }

    /**
     * Selects item 1 at once, then after 40 ms runs a SmoothSelectRunnable through scrollHandler.
     */
    public void setSmoothSelection(int position) {
        setSelection(1);
        scrollHandler.postDelayed(new SmoothSelectRunnable(this), 40L);
    }
}
