/*
 * Grid child for the pull-to-refresh container, whose parent can switch its touch handling off
 * through setListViewCanScroll.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import unnamed.beu;
import unnamed.bev;

public class PullRefreshGridView extends GridView implements ContainerPullRefreshable {

    private boolean listViewCanScroll = true;

    public PullRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While scrolling is off, the event is not dispatched at all and false is returned, so the
        // grid neither scrolls nor reacts to taps.
        return listViewCanScroll ? super.dispatchTouchEvent(event) : listViewCanScroll;
    }

    @Override
    public void setListViewCanScroll(boolean canScroll) {
        listViewCanScroll = canScroll;
    }

    public Handler handler = new bev(this);

    public void setSmoothSelection(int index) {
        this.setSelection(1);
        handler.postDelayed(new beu(this), 40L);
    }

}
