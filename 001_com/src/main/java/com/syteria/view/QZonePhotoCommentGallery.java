/*
 * Gallery that replaces fling scrolling with a single left or right key press, so each fling moves
 * the selection by one item.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class QZonePhotoCommentGallery extends Gallery {
	public int flingDirection;

	public QZonePhotoCommentGallery(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	private static boolean isScrollingLeft(final MotionEvent e1, final MotionEvent e2) {
		// True when the finger moved right (e2 is the later event), which maps to DPAD_LEFT; equal
		// x gives DPAD_RIGHT.
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		final boolean scrollingLeft = isScrollingLeft(e1, e2);
		onKeyDown(scrollingLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

}
