/*
 * List child for the pull-to-refresh container; its parent can switch off its touch handling
 * through setListViewCanScroll.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.bew;
import unnamed.bex;

public class PullRefreshListView extends ListView implements ContainerPullRefreshable, NoConfusion {

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean listViewCanScroll = true;
	 
	 @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With scrolling off, events are dropped before reaching the list and false is returned,
		// which blocks scrolling and item taps alike.
		return listViewCanScroll?super.dispatchTouchEvent(event):listViewCanScroll;
	}
	 
	 
	 @Override
	public void setListViewCanScroll(boolean can) {
		 listViewCanScroll = can;
	}

	public Handler handler = new bex(this);

	public void setSmoothSelection(int index) {
		this.setSelection(1);
		 handler.postDelayed(new bew(this), 40);
	}

}
