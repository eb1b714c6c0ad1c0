/*
 * Holds a bitmap with a rotation in degrees and derives the matrix and rotated size needed to draw
 * it upright; both constructors start at rotation 0.
 */
package com.syteria.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
	public static final String TAG = "RotateBitmap";

	public RotateBitmap(Bitmap bitmap, byte applyScale) {
		this.mBitmap = bitmap;
		mRotation = 0;
	}

	public RotateBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
		mRotation = 0;
	}

	public final void setRotation(int rotation) {
		this.mRotation = rotation;
	}

	public final int getRotation() {
		return mRotation;
	}

	public final Bitmap getBitmap() {
		return mBitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public final Matrix getImageMatrix() {
		// A zero rotation leaves this as the identity matrix.
		Matrix matrix = new Matrix();

		if (mRotation != 0) {
			// Odd quarter turns swap width and height: a 200x100 bitmap at 90 is moved by
			// (-100,-50), rotated, then moved by (50,100), so it fills 100x200 starting at the
			// origin.
			int triPath = mRotation / 90;
			boolean isChangeScale = triPath % 2 != 0;

			// Translate the bitmap to center for rotation
			matrix.preTranslate(-(mBitmap.getWidth() / 2), -(mBitmap.getHeight() / 2));

			// Rotate the bitmap
			matrix.postRotate(mRotation);

			// Then translate it according to the rotated size
			matrix.postTranslate((isChangeScale ? mBitmap.getHeight() : mBitmap.getWidth()) / 2, (isChangeScale ? mBitmap.getWidth() : mBitmap.getHeight()) / 2);

		}

		return matrix;

	}

	private boolean isDimensionsSwapped() {
		int triPath;
		triPath = mRotation / 90;
		// Integer division truncates, so 270 and -90 count as swapped while 45 and 180 do not.
		triPath = triPath % 2;
		boolean isChangeScale = (triPath != 0);
		return isChangeScale;
	}

	public final int getRotatedWidth() {
		return isDimensionsSwapped() ? mBitmap.getHeight() : mBitmap.getWidth();
	}

	public final int getRotatedHeight() {
		return isDimensionsSwapped() ? mBitmap.getWidth() : mBitmap.getHeight();
	}

	private void recycleBitmap() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private Bitmap mBitmap;
	private int mRotation;

}
