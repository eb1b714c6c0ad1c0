/*
 * Pulses the view's alpha between 255 and 100 while flashing is true. startFlash sets the flag and
 * runs a FlashLoopRunnable on a new thread. updateAlpha moves alpha one step and posts
 * REFRESH_FLASHVIEW to a FlashRefreshHandler. stopFlash clears the flag, sets alpha back to 255
 * and invalidates the view.
 */
package com.syteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.FlashLoopRunnable;
import unnamed.FlashRefreshHandler;

public class FlashImageView extends ImageView {
	public int alpha = MAX_ALPHA;

	private static final int MAX_ALPHA = 255;// 最大透明度
	private static final int MIN_ALPHA = 100;// 最小透明度
	private static final int INTERVAL_TIME = 250; // 闪烁间隔
	protected static final int REFRESH_FLASHVIEW = 0x02011210; // 更新闪烁View

	public boolean flashing;

	private int alphaStep = -20;// 透明度步进

	public FlashImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Handler refreshHandler = new FlashRefreshHandler(this);

	private void startFlash() {
		flashing = true;
		new Thread(new FlashLoopRunnable(this)).start();
	}

	private void stopFlash() {
		this.flashing = false;
		alpha = 255;
		invalidate();
	}

	/**
	 * Direction flips only when alpha equals 255 or 100 exactly, and the clamps guarantee it lands
	 * there. Starting at 255 the values run 235, 215 … 115, then 95 is clamped to 100, then 120 …
	 * 240, then 260 is clamped to 255.
	 */
	public final void updateAlpha(){
			if (alpha == 255)
				alphaStep = -20;
			if (alpha == 100)
				alphaStep = 20;
			alpha += alphaStep;
			if (alpha > 255)
				alpha = 255;
			if (alpha < 100)
				alpha = 100;
			refreshHandler.obtainMessage(REFRESH_FLASHVIEW).sendToTarget();
	}
}
