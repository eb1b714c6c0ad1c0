/*
 * Three matrices drive the picture. fitMatrix turns the bitmap and fits it centred in the view;
 * userMatrix holds zoom and pan, applied after the fit in view pixels; show() pushes their
 * product, displayMatrix, to the ImageView. Setting a bitmap and every layout rebuild the fit. The
 * zoom and pan methods change only userMatrix, and the zooms and postTranslateCenter then pull it
 * back into place through center().
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.syteria.view.RotateBitmap;

/**
 * The photo preview's picture, which the user zooms and pans. The bitmap, turned by its rotation,
 * is first fitted into the view and centred; the user's zoom and pan are kept apart from that fit,
 * so getScale() is 1 for the fitted picture.
 */
public class ImageViewTouche extends ImageView {
    /**
     * Each zoomIn multiplies the zoom by 1.25: 1 becomes 1.25, then 1.5625.
     */
    private static final float ZOOM_STEP = 1.25F;
    /**
     * zoomOut refuses a step that would end at 0.5 or below: from 0.625 the next step would give
     * exactly 0.5, so the zoom stays at 0.625.
     */
    private static final float MIN_SCALE = 0.5F;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RotateBitmap rotateBitmap = new RotateBitmap(null);
    private boolean shadow;

    public ImageViewTouche(Context context) {
        super(context);
        // MATRIX makes the ImageView draw with the matrix show() sets instead of scaling the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
    }

    public RotateBitmap getRotateBitmap() {
        return rotateBitmap;
    }

    /** Shows the bitmap unturned, fitted anew and without the user's zoom. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap), true);
    }

    /** Shows the bitmap at its rotation, fitted anew; resetSupp drops the user's zoom and pan. */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        Bitmap b = bitmap.getBitmap();
        int rotation = bitmap.getRotation();
        super.setImageBitmap(b);
        // The same RotateBitmap object is updated in place, so anyone holding getRotateBitmap's
        // result sees the current picture.
        rotateBitmap.setBitmap(b);
        rotateBitmap.setRotation(rotation);
        if (resetSupp) {
            userMatrix.reset();
        }
        fit();
    }

    /** A new size fits the picture anew and keeps the user's zoom and pan. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private void fit() {
        fitMatrix.reset();
        // Before the first layout the width is 0, so the fit stays the identity until onLayout
        // calls fit again.
        if (rotateBitmap.getBitmap() != null && getWidth() > 0) {
            float width = rotateBitmap.getRotatedWidth();
            float height = rotateBitmap.getRotatedHeight();
            // The smaller ratio makes the whole turned picture fit: a 1000x500 picture in a
            // 500x500 view gives min(0.5, 1) = 0.5 and is drawn 500x250.
            float scale = Math.min(getWidth() / width, getHeight() / height);
            // Starts from RotateBitmap's matrix and applies the scale and the centring after it,
            // so they work on the turned size.
            fitMatrix.set(rotateBitmap.getImageMatrix());
            fitMatrix.postScale(scale, scale);
            // Splits the space left over evenly: in the example, (500 - 250) / 2 = 125 px above
            // and below.
            fitMatrix.postTranslate((getWidth() - scale * width) / 2F, (getHeight() - scale * height) / 2F);
        }
        show();
    }

    private void show() {
        displayMatrix.set(fitMatrix);
        // postConcat applies the user's zoom and pan after the fit, in view pixels.
        displayMatrix.postConcat(userMatrix);
        setImageMatrix(displayMatrix);
    }

    /** The user's zoom: 1 for the fitted picture. */
    public float getScale() {
        userMatrix.getValues(values);
        // userMatrix only ever gets uniform scales and translations, so MSCALE_X is the zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /** The bitmap's bounds as shown, in the view's coordinates; null without a bitmap. */
    public RectF getDisplayRect() {
        Bitmap b = rotateBitmap.getBitmap();
        if (b == null) {
            return null;
        }
        // Starts from the unturned bitmap size because displayMatrix includes the rotation;
        // mapRect then gives the axis-aligned box of the turned result.
        RectF rect = new RectF(0, 0, b.getWidth(), b.getHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    /** Zooms to the scale around the view's centre. */
    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /** Brings the point (x, y) to the view's centre and zooms to the scale there. */
    public void zoomToPoint(float scale, float x, float y) {
        float centerX = getWidth() / 2F;
        float centerY = getHeight() / 2F;
        // Moving the point to the centre first means the scale around the centre then keeps it
        // there.
        userMatrix.postTranslate(centerX - x, centerY - y);
        zoomTo(scale, centerX, centerY);
    }

    private void zoomTo(float scale, float x, float y) {
        // Turns the target zoom into a relative step: at zoom 2, asking for 3 scales by 1.5 around
        // (x, y).
        float step = scale / getScale();
        userMatrix.postScale(step, step, x, y);
        center();
    }

    public void zoomIn() {
        zoomTo(getScale() * ZOOM_STEP);
    }

    /** One step out, unless that takes the picture below half its fitted size. */
    public void zoomOut() {
        if (getScale() / ZOOM_STEP > MIN_SCALE) {
            zoomTo(getScale() / ZOOM_STEP);
        }
    }

    /** Moves the picture as far as asked; the caller keeps it where it must be. */
    public void panBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        // Unlike postTranslateCenter this does not clamp, so the picture can leave the view.
        show();
    }

    /** Moves the picture, then keeps it as center() does. */
    public void postTranslateCenter(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        center();
    }

    /**
     * Along an axis where the picture is smaller than the view it is centred; where it is larger,
     * it is moved back so that it covers the view to both edges.
     */
    private void center() {
        show();
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Both axes are corrected at once from one measurement of the shown bounds, then shown
            // again.
            userMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
            show();
        }
    }

    private static float offset(float start, float end, int length) {
        // For a 500 px view: a picture from 100 to 300 is smaller, so it moves by (500 - 200) / 2
        // - 100 = 50 to be centred; one from 50 to 800 moves by -50 to close the gap at the start;
        // one from -400 to 300 moves by 200 so its end meets the edge.
        if (end - start < length) {
            return (length - (end - start)) / 2F - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < length ? length - end : 0;
    }

    /** Frames the picture with a dark edge that fades outwards. */
    public void setShadow(boolean show) {
        shadow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = shadow ? getDisplayRect() : null;
        if (rect != null) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            for (int i = 1; i <= 4; i++) {
                // Four 1-pixel rings going outward, with alpha 128, 64, 42 and 32, so the edge is
                // darkest right next to the picture.
                paint.setColor(Color.argb(0x80 / i, 0, 0, 0));
                canvas.drawRect(rect.left - i, rect.top - i, rect.right + i, rect.bottom + i, paint);
            }
        }
    }
}
