/*
 * A Gallery that turns raw touches into single and double taps, reports pinch scaling, and lets a
 * listener block scrolling. onTouchEvent counts ACTION_UP events. A first tap with little movement
 * schedules a SingleTapTask after 200 ms, and a nearby second tap cancels it and calls
 * onDoubleTap. Every event then goes to the ScaleGestureDetector and to Gallery. A fling is sent
 * to onKeyDown as a single DPAD left or right key instead of the Gallery's fling.
 */
package com.syteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

@SuppressWarnings("unused")
public class QZGallery extends Gallery implements
        ScaleGestureDetector.OnScaleGestureListener {

	private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this);

	public QZGallery(Context context) {
		super(context);
	}

	public QZGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initScaleDetector() {
		this.scaleDetector = new ScaleGestureDetector(this);
	}

	public void setQZGalleryListener(OnQZGalleryListener onOpenSgameGalleryListener) {
		this.listener = onOpenSgameGalleryListener;
	}

	public static abstract interface OnQZGalleryListener {
		public abstract boolean onScaled();

		public abstract boolean onSingleTap();

		public abstract boolean onDoubleTap();

		public abstract boolean isScrollLocked();
	}

	/**
	 * Number of ACTION_UP events in the current tap sequence. It is reset by the single-tap task,
	 * by a completed double tap, or by a first up that moved too far.
	 */
	int tapCount = 0;
	OnQZGalleryListener listener;
	boolean tapPending = false;
	float downX = 0.0F;
	float downY = 0.0F;
	boolean gestureEnabled = true;

	Handler handler = new Handler();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			this.tapCount += 1;
			// A tap counts only if both axes moved less than 20 px between down and up. For
			// example, down at (100,100) and up at (112,95) qualifies, while an up at (130,100)
			// ends the sequence.
			if (this.tapCount == 1) {
				int deltaX = (int) (event.getX() - this.downX);
				int deltaY = (int) (event.getY() - this.downY);
				if (deltaX < 0)
					deltaX = -deltaX;
				if (deltaY < 0)
					deltaY = -deltaY;
				if ((deltaX < 20) && (deltaY < 20)) {
					this.lastTapTime = System.currentTimeMillis();
					this.lastTapX = event.getX();
					this.lastTapY = event.getY();

					this.pendingSingleTap = new SingleTapTask(event);
					this.handler.postDelayed(this.pendingSingleTap,
							DOUBLE_CLICK_TIME_INTERVAL);
				} else {
					this.tapCount = 0;
				}
			} else if (this.tapCount == 2) {
				this.lastSecondTapTime = System.currentTimeMillis();
				int deltaX1 = (int) (event.getX() - this.lastTapX);
				int deltaY1 = (int) (event.getY() - this.lastTapY);
				if (deltaX1 < 0)
					deltaX1 = -deltaX1;
				if (deltaY1 < 0)
					deltaY1 = -deltaY1;
				if ((deltaX1 < 20) && (deltaY1 < 20)) {
					if (this.listener != null)
						this.listener.onDoubleTap();
					this.tapCount = 0;
					this.lastTapTime = 0L;
					this.lastSecondTapTime = 0L;

					this.handler.removeCallbacks(this.pendingSingleTap);
				}
			}
			break;
		}
		// The detector sees every event after the tap bookkeeping, and the Gallery's own result is
		// what gets returned.
		if (this.scaleDetector != null)
			this.scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	long lastTapTime;
	float lastTapX;
	float lastTapY;
	long lastSecondTapTime;
	SingleTapTask pendingSingleTap;
	/**
	 * Delay before a pending single tap is reported. A second tap must arrive within it to count
	 * as a double tap.
	 */
	static final long DOUBLE_CLICK_TIME_INTERVAL = 200L;

	/**
	 * Runs after the double-tap window. It reports a single tap and clears the tap state so the
	 * next up starts a new sequence.
	 */
	final class SingleTapTask implements Runnable {
		MotionEvent downEvent;

		SingleTapTask(MotionEvent event) {
			this.downEvent = event;
		}

		@Override
		public final void run() {
			if (QZGallery.this.listener != null) {
				QZGallery.this.listener.onSingleTap();
			}
			QZGallery.this.tapCount = 0;
			QZGallery.this.lastTapTime = 0L;
			QZGallery.this.lastSecondTapTime = 0L;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	/**
	 * True when the finger moved right, which onFling maps to DPAD_LEFT.
	 */
	private static boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
	            final float velocityX, final float velocityY)
	    {
	        boolean scrollingLeft = isScrollingLeft(e1, e2);
	        int keyCode;
	        if (scrollingLeft)
	            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
	        else
	            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
	        onKeyDown(keyCode, null);

	        return true;
	    }

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// When the listener reports scrolling as locked, the scroll is consumed and the Gallery
		// does not move.
		if (this.listener != null) {
			return this.listener.isScrollLocked() ? true : super.onScroll(e1, e2,
					distanceX, distanceY);
		} else {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {

		float scaleFactor = detector.getScaleFactor();

		// An infinite or NaN factor is consumed silently. Otherwise the listener is only told that
		// scaling happened and receives no factor or focus.
		if ((Float.isInfinite(scaleFactor)) || (Float.isNaN(scaleFactor))) {
			return true;
		}

		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();
		if (this.listener != null)
			this.listener.onScaled();

		return true;
	}

	@Override
	public final boolean onScaleBegin() {
		return true;
	}

	@Override
	public final void onScaleEnd() {

	}

}
