/*
 * Shows a bitmap through a matrix made of two parts. baseMatrix fits the possibly rotated bitmap
 * to the view width and centres it. supplementMatrix holds the zoom, pan and rotation applied on
 * top. Every change rebuilds displayMatrix as base followed by supplement and passes it to
 * setImageMatrix. A reset made before the view has a width is stored and run by the next onLayout,
 * and each layout refits the base for the new size. A bitmap that is replaced goes to the optional
 * Recycler.
 */
package com.syteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.ResetBaseRunnable;
import unnamed.ZoomAnimationRunnable;

abstract public class ImageViewTouchBase extends ImageView {
	@SuppressWarnings("unused")
	private static final String TAG = "ImageViewTouchBase";
	/**
	 * Factor applied by each zoomIn or zoomInOnly step, around the view centre.
	 */
	static final float SCALE_RATE = 1.25F;
	/**
	 * Upper limit on the supplement scale for zoomTo and the zoom-in steps. It is set from
	 * maxZoom() on each reset.
	 */
	float maxScale;

	protected Matrix baseMatrix = new Matrix();
	/**
	 * Concatenated after baseMatrix, so its translations and scales act in view pixels. Its scale
	 * read by getMatrixScale is the current zoom, where 1 means fitted.
	 */
	protected Matrix supplementMatrix = new Matrix();
	/**
	 * Scratch matrix that is overwritten with base followed by supplement before every use.
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Shared buffer for Matrix.getValues, which avoids allocating an array on each scale query.
	 */
	private final float[] matrixValues = new float[9];
	protected final RotateBitmap displayedBitmap = new RotateBitmap(null,
			(byte) 0);
	/**
	 * Stays -1 until the first onLayout records the size.
	 */
	int viewWidth = -1;
	int viewHeight = -1;
	boolean fitToScreen = false;
	private Recycler recycler;

	@Override
	public Bitmap getDrawingCache(boolean autoScale) {
		return null;
	}

	public void setRecycler(Recycler r) {
		this.recycler = r;
	}

	public static interface Recycler {
		public void recycle(Bitmap b);
	}

	private RectF highlightRect = new RectF();
	
	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
		
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
		
	}

	public Handler handler = new Handler();

	/**
	 * Set when a reset arrives while getWidth() is 0 or less. The next onLayout runs it once.
	 */
	private Runnable postponedLayout = null;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.viewWidth = (right - left);
		this.viewHeight = (bottom - top);
		// The field is cleared before run() so the stored reset executes only once.
		Runnable r = this.postponedLayout;
		if (r != null) {
			this.postponedLayout = null;
			r.run();
		}
		// After a layout, the fit is recomputed for the new size while the user's supplement
		// transform is kept.
		if (this.displayedBitmap.getBitmap() != null) {
			setFitMatrix(this.displayedBitmap, this.baseMatrix);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}
	private boolean showShadow = false;
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Maps the bitmap bounds through the current matrix, then draws five stroked rounded
		// rectangles, each one pixel further out with corner radius i. The colours run 0xff212121,
		// 262626, 2a2a2a, 2d2d2d, 2f2f2f, because each channel grows by 5-i. Pulling right in by
		// one first puts the innermost ring's right edge on the bitmap's edge.
		if(showShadow && 
				this.displayedBitmap != null && this.displayedBitmap.getBitmap() != null){
			Paint paint = new Paint();
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			this.highlightRect.set(0, 0, this.displayedBitmap.getBitmap().getWidth(),
					this.displayedBitmap.getBitmap().getHeight());
			this.displayMatrix.mapRect(this.highlightRect);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			int color = 0xff212121;
			this.highlightRect.right -=1;
			for(int i=0;i<5;i++){
				this.highlightRect.left-=1;
				this.highlightRect.top-=1;
				this.highlightRect.right+=1;
				this.highlightRect.bottom+=1;
				paint.setColor(color);
				canvas.drawRoundRect(this.highlightRect, i, i, paint);
				color+=((5-i)<<16)|((5-i)<<8)|(5-i);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is consumed on its first down so that onKeyUp can decide what to do with it.
		if (keyCode == 4 && event.getRepeatCount() == 0)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean r;
		// When zoomed in beyond 1, key code 4 returns the image to scale 1 instead of passing
		// through.
		if (keyCode == 4 && getMatrixScale(this.supplementMatrix) > 1) {
			zoomToOriginal();
			r = true;
		} else
			r = super.onKeyUp(keyCode, event);
		return r;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, 0);
	}

	/**
	 * Stores the bitmap together with its rotation in displayedBitmap. The old bitmap goes to the
	 * recycler only when it differs from the new one, so setting the same bitmap again never
	 * recycles it.
	 */
	public void setImageBitmap(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null)
			d.setDither(true);
		Bitmap old = this.displayedBitmap.getBitmap();
		this.displayedBitmap.setBitmap(bitmap);
		this.displayedBitmap.setRotation(rotation);
		if ((old != null) && (old != bitmap) && (this.recycler != null))
			this.recycler.recycle(old);
	}

	private void rotateBy(float degrees) {
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;
			this.supplementMatrix.postRotate(degrees, x, y);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}

	private void clearImage() {
		setImageBitmapResetBase(null, true);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(
				new RotateBitmap(bitmap, (byte) 0), resetSupp);
	}

	/**
	 * With no width yet, stores a ResetBaseRunnable for onLayout and returns. Otherwise it fits
	 * baseMatrix to the incoming bitmap before storing it. A null bitmap resets the base to
	 * identity. resetSupp discards zoom and pan, and the combined matrix is applied last.
	 */
	public void setImageRotateBitmapResetBase(RotateBitmap bitmap,
			boolean resetSupp) {
		final int viewWidth = getWidth();
		if (viewWidth <= 0) {
			this.postponedLayout = new ResetBaseRunnable(this, bitmap, resetSupp);

			return;
		}
		if (bitmap.getBitmap() != null) {
			setFitMatrix(bitmap, this.baseMatrix);
			setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
		} else {
			this.baseMatrix.reset();
			setImageBitmap(null);
		}
		if (resetSupp)
			this.supplementMatrix.reset();
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.supplementMatrix);
		setImageMatrix(this.displayMatrix);
		this.maxScale = maxZoom();
	}

	/**
	 * Adds a translation to the supplement. On each axis, an image smaller than the view is
	 * centred, and a larger one is pulled so no gap shows at either edge. For example, with a view
	 * height of 800, an image 600 tall at top 50 gets deltaY 50, landing at top 100. An image 1000
	 * tall at top 20 gets deltaY -20.
	 */
	protected final void center() {
		if (this.displayedBitmap.getBitmap() != null) {
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			RectF rect = new RectF(0, 0, this.displayedBitmap.getBitmap()
					.getWidth(), this.displayedBitmap.getBitmap().getHeight());
			this.displayMatrix.mapRect(rect);
			float deltaX = 0;
			float deltaY = 0;
			float height = rect.height();
			float width = rect.width();
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = this.getHeight() - rect.bottom;
			}
			int viewWidth = this.getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			this.supplementMatrix.postTranslate(deltaX, deltaY);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}

	private RectF getBitmapRect() {

		if (this.displayedBitmap.getBitmap() == null)
			return null;

		RectF bitmapRect = new RectF(0, 0, this.displayedBitmap.getBitmap()
				.getWidth(), this.displayedBitmap.getBitmap().getHeight());
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.supplementMatrix);
		this.displayMatrix.mapRect(bitmapRect);

		return bitmapRect;
	}

	private void setMatrixScaleType() {
		setScaleType(android.widget.ImageView.ScaleType.MATRIX);
	}

	private float getMatrixValue(Matrix matrix, int whichValue) {
		matrix.getValues(this.matrixValues);

		return this.matrixValues[whichValue];
	}

	/**
	 * Reads the absolute x scale. When that is below 0.000001, as after a 90° rotation where the
	 * scale moves into the skew entry, it reads skew x instead. For example, a 90° rotation at
	 * zoom 2 gives scale x 0 and skew x -2, so the result is 2.
	 */
	private float getMatrixScale(Matrix matrix) {
		matrix.getValues(this.matrixValues);
		float scale = Math.abs(this.matrixValues[Matrix.MSCALE_X]);
		if (scale - 0 < 0.000001) {
			matrix.getValues(this.matrixValues);
			scale = Math.abs(this.matrixValues[Matrix.MSKEW_X]);
		}
		return scale;
	}

	private float getCurrentScale() {
		return getMatrixScale(this.supplementMatrix);
	}

	/**
	 * Fits by width only, so the height may overflow or fall short of the view, and then centres
	 * on both axes. The bitmap's own matrix from RotateBitmap is applied first. For example, a
	 * 480x800 view and a 960x600 rotated bitmap give scale 0.5 and a translation of (0, 250).
	 */
	private void setFitMatrix(RotateBitmap bitmap, Matrix matrix) {

		float viewWidth = getWidth();
		float viewHeight = getHeight();

		float bitmapWidth = bitmap.getRotatedWidth();
		float bitmapHeight = bitmap.getRotatedHeight();

		matrix.reset();

		float widthScale = viewWidth / bitmapWidth;
		float scale = widthScale;

		matrix.postConcat(bitmap.getImageMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - scale * bitmapWidth) / 2F,
				(viewHeight - scale * bitmapHeight) / 2F);
	}

	protected final Matrix getImageViewMatrix() {
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.supplementMatrix);
		return this.displayMatrix;
	}

	private void rotateCenter(float degrees) {
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;
			this.supplementMatrix.postRotate(degrees, x, y);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}

	/**
	 * The largest int value as a float, so the cap in zoomTo only matters for extreme scales.
	 */
	private static float maxZoom() {
		return 2147483647F;
	}

	/**
	 * Scales relative to the current zoom. For example, going from 2 to a target of 1 posts a
	 * scale of 0.5 around the focal point, after which center() fixes the edges.
	 */
	public final void zoomTo(float targetScale, float focalX, float focalY) {
		if (targetScale > this.maxScale) {
			targetScale = this.maxScale;
		}

		float scale = targetScale / getMatrixScale(this.supplementMatrix);
		this.supplementMatrix.postScale(scale, scale, focalX, focalY);

		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.supplementMatrix);
		setImageMatrix(this.displayMatrix);
		center();
	}

	/**
	 * Per-millisecond change, for example (3 - 1) / 300 ≈ 0.0067 when going from 1 to 3 over 300
	 * ms. It is handed, with the start time and focal point, to a runnable posted on handler.
	 */
	private void zoomToAnimated(float targetScale, float focalX, float focalY,
			float durationMs) {
		final float incrementPerMs = (targetScale - getMatrixScale(this.supplementMatrix))
				/ durationMs;

		float oldScale = getMatrixScale(this.supplementMatrix);

		long startTime = System.currentTimeMillis();

		this.handler.post(new ZoomAnimationRunnable(this, durationMs, startTime,
				oldScale, incrementPerMs, focalX, focalY));
	}

	protected void zoomToOriginal() {
		zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
	}

	/**
	 * Moves the point (x, y) to the view centre first, so the zoom that follows grows around that
	 * point.
	 */
	protected void panAndZoomTo(float targetScale, float x, float y) {
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		translateBy(centerX - x, centerY - y);
		zoomTo(targetScale, centerX, centerY);
	}

	/**
	 * Applies one SCALE_RATE step around the centre and does not re-centre. It does nothing once
	 * the scale has reached maxScale.
	 */
	private void zoomIn() {
		if (getMatrixScale(this.supplementMatrix) >= this.maxScale)
			return;
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;

			this.supplementMatrix.postScale(SCALE_RATE, SCALE_RATE, x, y);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}

	/**
	 * Tries 0.8 on a copy and applies it only if the result stays above 0.5. From 1 the steps are
	 * 0.8, 0.64, 0.512, and the next step (0.4096) is refused. It re-centres in either case.
	 */
	private void zoomOut() {
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;

			Matrix m = new Matrix(this.supplementMatrix);

			m.postScale(0.8f, 0.8f, x, y);
			float scale = getMatrixScale(m);

			if (scale > 0.5f)
				this.supplementMatrix.postScale(0.8f, 0.8f, x, y);

			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
			center();
		}
	}

	private void zoomInOnly() {
		if (getMatrixScale(this.supplementMatrix) >= this.maxScale)
			return;
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;
			this.supplementMatrix.postScale(SCALE_RATE, SCALE_RATE, x, y);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
		}
	}

	public void setShadow(boolean show){
		this.showShadow = show;
	}
	
	private void zoomOutOnly() {
		if (this.displayedBitmap.getBitmap() != null) {
			float x = getWidth() / 2.0F;
			float y = getHeight() / 2.0F;

			Matrix m = new Matrix(this.supplementMatrix);

			m.postScale(0.8F, 0.8F, x, y);
			float scale = getMatrixScale(m);

			if (scale > 0.5F)
				this.supplementMatrix.postScale(0.8F, 0.8F, x, y);
			this.displayMatrix.set(this.baseMatrix);
			this.displayMatrix.postConcat(this.supplementMatrix);
			setImageMatrix(this.displayMatrix);
			center();
		}
	}

	/**
	 * Changes only the supplement and does not call setImageMatrix, so the move shows after the
	 * next matrix update.
	 */
	protected final void panBy(float dx, float dy) {
		this.supplementMatrix.postTranslate(dx, dy);
	}

	/**
	 * Pans and applies the new matrix at once without re-centring, so the image can leave gaps at
	 * the edges.
	 */
	protected void translateBy(float dx, float dy) {
		this.supplementMatrix.postTranslate(dx, dy);
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.supplementMatrix);
		setImageMatrix(this.displayMatrix);
	}
}
