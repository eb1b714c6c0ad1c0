/*
 * Applies a chosen Xfermode to a wrapped drawable's own Paint. Drawing is left to the
 * DrawableContainer superclass. The wrapped drawable and the mode are kept in an XfermodeState
 * that is registered with the container. setXfermode only records the mode and invalidates. draw
 * copies the recorded mode into the Paint that findPaint locates, just before each draw.
 */
package com.tencent.mobileqq.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.tencent.theme.SkinnableBitmapDrawable;

import unnamed.XfermodeState;
import unnamed.XfermodeStateHelper;

public class XfermodeDrawable extends DrawableContainer {
    private XfermodeState state;

    public XfermodeDrawable(XfermodeState state, Resources resources, XfermodeStateHelper helper) {
        this(state, resources);
    }

    public XfermodeDrawable(Drawable drawable) {
        this(drawable, null);
    }

    /**
     * Throws for any drawable whose Paint findPaint cannot reach, including another
     * XfermodeDrawable. A null mode is stored as given and later set on the paint.
     */
    public XfermodeDrawable(Drawable drawable, Xfermode xfermode) {
        if (isSupported(drawable)) {
            this.state = new XfermodeState(drawable, this, xfermode);
            setContainerState(this.state);
            return;
        }
        throw new RuntimeException("No xfermode support for " + drawable.getClass().getSimpleName());
    }

    public void setXfermode(Xfermode xfermode) {
        // The check compares references, so passing a different instance of an equal mode still
        // invalidates.
        if (this.state.xfermode != xfermode) {
            this.state.xfermode = xfermode;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The paint is looked up on every draw and belongs to the wrapped drawable, so the mode
        // stays set on it after this call returns.
        Paint paint = findPaint(this.state.drawable);
        Xfermode xfermode = this.state.xfermode;
        if (!(paint == null || paint.getXfermode() == xfermode)) {
            paint.setXfermode(xfermode);
        }
        super.draw(canvas);
    }

    public static Drawable wrap(Drawable drawable, Xfermode xfermode) {
        // Unlike the constructor, this returns the input unchanged when it is null or unsupported,
        // so callers never get the exception.
        return (drawable == null || !isSupported(drawable)) ? drawable : new XfermodeDrawable(drawable, xfermode);
    }

    public static boolean isSupported(Drawable drawable) {
        // A null drawable counts as supported.
        return drawable == null || findPaint(drawable) != null;
    }

    private static Paint findPaint(Drawable drawable) {
        Paint paint = null;
        // An XfermodeDrawable yields no paint, so one cannot wrap another directly. Other
        // DrawableContainers are unwrapped recursively until a listed type is found.
        if (!(drawable == null || (drawable instanceof XfermodeDrawable))) {
            if (drawable instanceof BitmapDrawable) {
                paint = ((BitmapDrawable) drawable).getPaint();
            } else if (drawable instanceof NinePatchDrawable) {
                paint = ((NinePatchDrawable) drawable).getPaint();
            } else if (drawable instanceof ShapeDrawable) {
                paint = ((ShapeDrawable) drawable).getPaint();
            } else if (drawable instanceof SkinnableBitmapDrawable) {
                paint = ((SkinnableBitmapDrawable) drawable).getPaint();
            } else if (drawable instanceof DrawableContainer) {
                paint = findPaint(((DrawableContainer) drawable).getWrappedDrawable());
            }
        }
        return paint;
    }

    /**
     * Reuses the given state instead of building a new one around a drawable.
     */
    private XfermodeDrawable(XfermodeState state, Resources resources) {
        this.state = state;
        setContainerState(this.state);
    }
}
