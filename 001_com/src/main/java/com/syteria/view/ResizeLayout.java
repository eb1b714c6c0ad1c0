/*
 * RelativeLayout with a tiled texture background that reports size changes and finished layout
 * passes to optional listeners, one of each kind; setting a listener replaces the previous one and
 * null removes it.
 */
package com.syteria.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.eim.R;
import com.tencent.mobileqq.skin.SkinFactory;

public class ResizeLayout extends RelativeLayout {

	public void setOnResizeListener(OnResizeListener ResizeListener) {
		mResizeListener = ResizeListener;
	}

	public void setOnLayoutFinishListener(OnLayoutFinishListener l) {
		mLayoutFinishListener = l;
	}

	private OnResizeListener mResizeListener;
	private OnLayoutFinishListener mLayoutFinishListener;

	public interface OnResizeListener {
		void onResize();
	}

	public interface OnLayoutFinishListener {
		void onLayoutFinish();
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_texture);
		setBackgroundDrawable(SkinFactory.getRepeatDrawable(drawable));

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mResizeListener != null) {
			// The new and old sizes are not passed on; listeners must query the view themselves.
			mResizeListener.onResize();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
		super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mLayoutFinishListener != null) {
			mLayoutFinishListener.onLayoutFinish();
		}
	}

}
