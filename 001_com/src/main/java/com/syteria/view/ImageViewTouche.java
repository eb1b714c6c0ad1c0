/*
 * An ImageViewTouchBase that pans through panBy and then pushes getImageViewMatrix to the view.
 * translateBy and panAndZoomTo therefore show the pan immediately, and zoomToOriginal zooms the
 * supplement back to scale 1 around the view centre.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouche extends ImageViewTouchBase {
	public ImageViewTouche(Context context) {
		super(context);
	}

	public ImageViewTouche(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * center() after the pan pulls the image back so no gap shows on a larger image and a smaller
	 * one stays centred.
	 */
	private void panAndCenter(float dx, float dy) {
		super.panBy(dx, dy);
		center();
	}

	@Override
	public final void translateBy(float dx, float dy) {
		super.panBy(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	public final void zoomToOriginal() {
		zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	@Override
	public final void panAndZoomTo(float scale, float x, float y) {
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		// The pan is applied to the view before zoomTo, which then scales around the centre and
		// re-centres.
		super.panBy(centerX - x, centerY - y);
		setImageMatrix(getImageViewMatrix());
		zoomTo(scale, centerX, centerY);
	}
}
