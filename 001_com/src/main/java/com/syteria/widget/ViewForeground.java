package com.syteria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewForeground {

    private Context context;
    private View view;
    private Drawable foreground;

    /**
     * 是否需要更新{@link #foreground}的Bounds
     */
    private boolean boundsDirty = false;

    private boolean usePadding = true;

    private boolean willNotDraw;

    /**
     * Build with a {@link View}. optional a foreground drawable.
     *
     * @param view the {@link View}
     */
    public ViewForeground(View view) {
        this.context = view.getContext();
        this.view = view;
        this.willNotDraw = view.willNotDraw();
    }

    /**
     * Build With a {@link View} and {@link Drawable} foreground drawable.
     *
     * @param view the {@link View}
     * @param foreground the foreground drawable.
     */
    public ViewForeground(View view, Drawable foreground) {
        this(view);
        setForegroundDrawable(foreground);
    }

    /**
     * Build With a {@link View} and {@link Drawable} resid foreground drawable.
     *
     * @param view the {@link View}
     * @param foregroundResid the foreground resid drawable.
     */
    public ViewForeground(View view, int foregroundResid) {
        this(view);
        setForegroundResId(foregroundResid);
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the content in
     * the view.
     *
     * @param resId The drawable to be drawn on top of the children.
     */
    public void setForegroundResId(int resId) {
        setForegroundDrawable(context.getResources().getDrawable(resId));
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the content in
     * the view.
     *
     * @param foreground The drawable to be drawn on top of the children.
     */
    public void setForegroundDrawable(Drawable foreground) {
        // Passing the current drawable is a no-op, so no layout or invalidate is triggered.
        if (this.foreground == foreground) {
            return;
        }

        View view = this.view;
        if (this.foreground != null) {
            // The old drawable is detached first so it no longer invalidates or schedules
            // animations on this view.
            this.foreground.setCallback(null);
            view.unscheduleDrawable(this.foreground);
        }

        this.foreground = foreground;
        if (foreground != null) {
            // Views that skip drawing by default would never call onDraw, so the foreground would
            // not appear.
            view.setWillNotDraw(false);
            foreground.setCallback(view);
            if (foreground.isStateful()) {
                // Syncs the new drawable with the view's current pressed or focused state
                // immediately instead of waiting for the next state change.
                foreground.setState(view.getDrawableState());
            }
        } else {
            view.setWillNotDraw(willNotDraw);
        }

        view.requestLayout();
        view.invalidate();
    }

    /**
     * @return The Drawable that we're using as the foreground for this view.
     */
    public Drawable getForegroundDrawable() {
        return foreground;
    }

    public void setUsePadding(boolean usePadding) {
        if (this.usePadding != usePadding) {
            this.usePadding = usePadding;
            this.boundsDirty = true;
        }
    }

    public void refreshDrawableState() {
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(view.getDrawableState());
        }
    }

    public void invalidateBounds() {
        boundsDirty = true;
    }

    public void drawForeground(Canvas canvas) {
        Drawable foreground = this.foreground;

        if (foreground != null) {
            View view = this.view;

            // Bounds are recomputed only after invalidateBounds or a padding change; a new
            // drawable alone does not set this flag, so its bounds stay as they were.
            if (boundsDirty) {
                boundsDirty = false;
                int w = view.getWidth();
                int h = view.getHeight();
                int paddingLeft = 0;
                int paddingTop = 0;
                // Without padding the bounds cover the whole view; with padding, a 100x50 view
                // with 10 on each side gives 10,10 to 90,40.
                int paddingRight = w;
                int paddingBottom = h;
                if (usePadding) {
                    paddingLeft = view.getPaddingLeft();
                    paddingRight = w - view.getPaddingRight();
                    paddingTop = view.getPaddingTop();
                    paddingBottom = h - view.getPaddingBottom();
                }
                foreground.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            foreground.draw(canvas);
        }
    }
}
