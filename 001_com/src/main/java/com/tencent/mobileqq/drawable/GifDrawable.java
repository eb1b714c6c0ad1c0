/*
 * Wraps a GifImage as an Android Drawable so a GIF can be drawn into a view's bounds. A
 * GifDrawableState holds the image, gravity, density and paint, and every drawable made from the
 * same constant state shares them. Each drawable registers as a callback on the image when built
 * and unregisters in finalize. Intrinsic size is the image size scaled to the drawable's density.
 * draw fits that size into the bounds by gravity, recomputing the target rectangle only after the
 * bounds or gravity change.
 */
package com.tencent.mobileqq.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GifDrawable extends Drawable implements GifImage.Callback {


    static final class GifDrawableState extends ConstantState {
        int changingConfigurations;
        int gravity = 119;
        GifImage gifImage;
        int density = 160;
        Paint paint = new Paint(6);

        public GifDrawableState(GifImage gifImage) {
            this.gifImage = gifImage;
        }

        @Override
        /**
         * @see android.graphics.drawable.Drawable#getChangingConfigurations()
         */
        public final int getChangingConfigurations() {
            return changingConfigurations;
        }

        @Override
        public final Drawable newDrawable() {
            // With null resources the new drawable takes its density from the state instead of
            // from display metrics.
            return new GifDrawable(this, (Resources) null);
        }

        @Override
        public final Drawable newDrawable(Resources res) {
            return new GifDrawable(this, res);
        }

    }

    private GifDrawableState state;
    private int density = 160;

    private final Rect drawRect = new Rect();

    private boolean dirty;
    private int intrinsicWidth;

    private int intrinsicHeight;


    public GifDrawable(File file, Resources res) throws IOException {
        this(new GifImage(file), res);
    }

    private GifDrawable(GifImage gifImage) {
        this(gifImage, (Resources) null);
    }

    private GifDrawable(GifImage gifImage, Resources res) {
        this(new GifDrawableState(gifImage), res);
        // By now the chained constructor has set this.density from the resources, or left 160
        // without them; storing it lets later copies made without resources keep the same density.
        state.density = this.density;
    }

    public GifDrawable(GifDrawableState state, Resources res) {
        this.state = state;

        // The image keeps this drawable as a callback until finalize removes it.
        state.gifImage.addCallback(this);

        if (res != null) {
            density = res.getDisplayMetrics().densityDpi;
        } else {
            density = state.density;
        }
        // Must run after density is settled, since both intrinsic dimensions are scaled by it.
        updateIntrinsicSize();
    }

    private int getGravity() {
        return state.gravity;
    }

    private void setGravity(int gravity) {
        state.gravity = gravity;
        dirty = true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only flags the change; draw recomputes drawRect lazily on the next frame.
        dirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            // Places a rectangle of intrinsic size inside the bounds according to gravity and
            // writes it into drawRect, which is reused until dirty is set again.
            Gravity.apply(state.gravity, intrinsicWidth, intrinsicHeight, getBounds(), drawRect);
            dirty = false;
        }
        state.gifImage.draw(canvas, drawRect, state.paint);
    }

    private GifImage getGifImage() {
        return state.gifImage;
    }

    private void updateIntrinsicSize() {
        intrinsicWidth = state.gifImage.getScaledWidth(density);
        intrinsicHeight = state.gifImage.getScaledHeight(density);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // The paint lives in the shared state, so alpha, color filter, filtering and dither apply
        // to every drawable sharing this constant state.
        state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.paint.setColorFilter(cf);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        state.paint.setFilterBitmap(filter);
    }

    @Override
    public void setDither(boolean dither) {
        state.paint.setDither(dither);
    }

    /**
     * 指定显示密度
     * @param density from DisplayMetrics: {@link DisplayMetrics#DENSITY_DEFAULT} {@link DisplayMetrics#DENSITY_LOW}
     *           {@link DisplayMetrics#DENSITY_MEDIUM} {@link DisplayMetrics#DENSITY_TV} {@link DisplayMetrics#DENSITY_HIGH}
     */
    public final void setDensity(int density) {
        if (density != this.density) {
            // Zero is replaced by DENSITY_DEFAULT, so intrinsic scaling never uses a zero density.
            this.density = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            updateIntrinsicSize();
            invalidateSelf();
        }
    }

    public static boolean isGifFile(File file) throws IOException {
        boolean isGif = true;

        RandomAccessFile rfile = new RandomAccessFile(file, "r");

        byte[] headers = new byte[10];
        // Only the first three bytes are checked; a file shorter than three bytes leaves zeros
        // there and yields false.
        rfile.read(headers);
        if (headers[0] == 'G' && headers[1] == 'I' && headers[2] == 'F') {
            rfile.close();
        } else {
            rfile.close();
            isGif = false;
        }
        return isGif;
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregistering stops the shared image from holding a reference to this drawable.
        state.gifImage.removeCallback(this);
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
