/*
 * Sends drawing, bounds, alpha, colour filter, opacity and intrinsic size on to the drawable its
 * ContainerState holds. It registers itself as that drawable's callback, so the wrapped drawable's
 * invalidate and schedule requests go out through this drawable's own callback. A subclass must
 * call setContainerState; until then every forwarded call does nothing and the sizes read -1. The
 * state is also the ConstantState, so drawables made from it share one wrapped instance.
 */
package com.tencent.mobileqq.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws one wrapped drawable, kept in its state (ContainerState), which drawables made from the
 * same state share. Bounds, alpha and filters go to the wrapped drawable, whose redraws go on.
 */
public class DrawableContainer extends Drawable implements Drawable.Callback
{
    /** The wrapped drawable of the containers made from this state. */
    public abstract static class ContainerState extends ConstantState
    {
        public Drawable drawable;

        protected ContainerState(Drawable drawable)
        {
            this.drawable = drawable;
        }

        @Override
        public int getChangingConfigurations()
        {
            // Reports the wrapped drawable's configuration changes so resources know when to
            // reload it; 0 when the state holds nothing.
            return drawable == null ? 0 : drawable.getChangingConfigurations();
        }
    }

    private ContainerState state;

    protected void setContainerState(ContainerState state)
    {
        this.state = state;
        // Registering the callback is what lets redraws and animation steps inside the wrapped
        // drawable reach invalidateDrawable and scheduleDrawable below. With a shared state, the
        // callback points at whichever container set it last.
        if (state.drawable != null)
        {
            state.drawable.setCallback(this);
        }
    }

    public Drawable getWrappedDrawable()
    {
        return state == null ? null : state.drawable;
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (getWrappedDrawable() != null)
        {
            getWrappedDrawable().draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        if (getWrappedDrawable() != null)
        {
            getWrappedDrawable().setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth()
    {
        // -1 is Drawable's value for having no intrinsic size.
        return getWrappedDrawable() == null ? -1 : getWrappedDrawable().getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return getWrappedDrawable() == null ? -1 : getWrappedDrawable().getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha)
    {
        if (getWrappedDrawable() != null)
        {
            getWrappedDrawable().setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        if (getWrappedDrawable() != null)
        {
            getWrappedDrawable().setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity()
    {
        // With nothing to draw, the container reports itself as fully transparent.
        return getWrappedDrawable() == null ? PixelFormat.TRANSPARENT : getWrappedDrawable().getOpacity();
    }

    @Override
    public ConstantState getConstantState()
    {
        return state;
    }

    @Override
    public void invalidateDrawable(Drawable who)
    {
        // who is ignored: every request from the wrapped drawable redraws the container as a
        // whole.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when)
    {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what)
    {
        unscheduleSelf(what);
    }
}
