/*
 * Base of the views drawn through a GLCanvas. Width and height come straight from the bounds Rect.
 * A change of z order is passed to a single listener, so the owning group can sort again. The root
 * view is set only between attach and detach. onDraw, onTouchEvent, onVisibilityChanged and
 * onLayoutChanged are hooks that subclasses override.
 */
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.ui.animation.GLAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn on a GL surface: its bounds in its group, its visibility, its z order among its
 * group's children, its running animations, and the touches it takes.
 */
public class GLView
{
    /** A group's own children are sorted again when one of them changes its z order. */
    public interface OnZOrderChangedListener
    {
        void onZOrderChanged(GLView view);
    }

    /** Takes a touch that the view it fell on did not consume. */
    public interface OnTouchInterceptor
    {
        boolean intercept(GLView view, MotionEvent event);
    }

    protected final Context context;
    GLViewGroup parent;
    protected GLRootView rootView;
    /** The animation the view is drawn with, null when none. */
    protected GLAnimation animation;
    /**
     * A caller changes this list directly, because getAnimations returns it as it is and not a
     * copy.
     */
    private final List<GLAnimation> animations = new ArrayList<GLAnimation>();
    protected final Rect bounds = new Rect();
    protected int scrollX;
    protected int scrollY;
    protected OnTouchInterceptor touchInterceptor;
    private OnZOrderChangedListener zOrderListener;
    private int zOrder;
    protected int visibility;

    public GLView(Context context)
    {
        this.context = context;
    }

    public int getWidth()
    {
        return bounds.width();
    }

    public int getHeight()
    {
        return bounds.height();
    }

    public int getVisibility()
    {
        return visibility;
    }

    public int getZOrder()
    {
        return zOrder;
    }

    /**
     * The listener is called after the field is assigned, so it reads the new order; it is called
     * even when the value did not change.
     */
    public void setZOrder(int zOrder)
    {
        this.zOrder = zOrder;
        if (zOrderListener != null)
        {
            zOrderListener.onZOrderChanged(this);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops the
     * notices.
     */
    public void setOnZOrderChangedListener(OnZOrderChangedListener listener)
    {
        this.zOrderListener = listener;
    }

    /** The running animations; a finished or cancelled one takes itself out. */
    public List<GLAnimation> getAnimations()
    {
        return animations;
    }

    /**
     * rootView is non-null only from this call until detach.
     */
    protected void attach(GLRootView root)
    {
        this.rootView = root;
    }

    protected void detach()
    {
        this.rootView = null;
    }

    /**
     * By default only the background is drawn; an override should call super to keep the
     * background.
     */
    protected void onDraw(GLCanvas canvas)
    {
        drawBackground(canvas);
    }

    protected void drawBackground(GLCanvas canvas)
    {
    }

    /**
     * Returning false means the view did not consume the touch.
     */
    protected boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    protected void onVisibilityChanged(int visibility)
    {
    }

    public void onLayoutChanged()
    {
    }
}
