/*
 * Lays its children side by side, each as wide as itself, and shows child n by scrolling to n
 * times the width. currentScreen is the state that layout and touch share. onLayout scrolls back
 * to it, selectScreen slides toward it through the Scroller that computeScroll steps each frame,
 * and setCurrentScreen jumps there. Once a gesture moves past the touch slop,
 * onInterceptTouchEvent takes it over; onTouchEvent then drags the scroll and picks the next
 * screen from the release velocity.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, one shown at a time, that the user swipes between. A swipe that ends
 * fast enough goes to the next screen in its direction; a slow one settles on the screen that
 * shows most. The listener hears of each new current screen.
 */
public class Workspace extends ViewGroup
{
    public interface OnScreenChangeListener
    {
        void onScreenChanged(int screen);
    }

    /**
     * Pixels per second, compared with the release velocity.
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * clamp keeps it within 0..childCount-1 when set through changeScreen; a subclass writing it
     * directly skips the clamp and the listener.
     */
    protected int currentScreen;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    private boolean dragging;
    private OnScreenChangeListener listener;

    public Workspace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener)
    {
        this.listener = listener;
    }

    public int getCurrentScreen()
    {
        return currentScreen;
    }

    private int clamp(int screen)
    {
        // With no children this is max(0, -1) = 0.
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    private void changeScreen(int screen)
    {
        screen = clamp(screen);
        // Selecting the current screen again, or an index clamped onto it, does not notify.
        boolean changed = screen != currentScreen;
        currentScreen = screen;
        if (changed && listener != null)
        {
            listener.onScreenChanged(screen);
        }
    }

    /** Shows the screen at once. */
    public void setCurrentScreen(int screen)
    {
        // Stops a running slide, or computeScroll would keep moving the scroll after the jump.
        scroller.forceFinished(true);
        changeScreen(screen);
        scrollTo(currentScreen * getWidth(), 0);
    }

    /** Slides to the screen. */
    public void selectScreen(int screen)
    {
        changeScreen(screen);
        // Duration is one ms per pixel, capped at 400: 1080 pixels takes 400 ms, 150 pixels 150
        // ms.
        int dx = currentScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        // Starts the draw cycle that calls computeScroll.
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Each step scrolls and asks for another frame until the Scroller finishes.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            // Every child gets the parent's own specs; the workspace takes the tallest child's
            // height within its height spec.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // Width 480 puts child 2 at 960..1440; children keep their measured height from the
            // top.
            child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
        }
        // Keeps the current screen in view when the width changes.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // getAction() keeps the pointer-index bits, so second-finger actions fall to default and
        // end the drag.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            lastX = downX = event.getX();
            // A touch that lands mid-slide is taken at once, letting the user catch the screen.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal travel counts, so vertical moves leave the gesture to the child.
            if (Math.abs(event.getX() - downX) > touchSlop)
            {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true at the end keeps the whole gesture coming here.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Three screens 480 wide hold the scroll in 0..960; moving the finger left scrolls
            // right.
            int max = Math.max(0, (getChildCount() - 1) * getWidth());
            int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - event.getX()));
            scrollTo(x, 0);
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A unit of 1000 gives pixels per second; positive means the finger moved right,
            // toward the previous screen.
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            // The screen under the viewport's centre: scroll 700, width 480 gives (700 + 240) /
            // 480 = 1; width 0 keeps the current screen.
            int nearest = getWidth() == 0 ? currentScreen : (getScrollX() + getWidth() / 2) / getWidth();
            // A fast swipe steps from currentScreen, not nearest, and selectScreen clamps it at
            // either end.
            selectScreen(velocity > SNAP_VELOCITY ? currentScreen - 1
                    : velocity < -SNAP_VELOCITY ? currentScreen + 1 : nearest);
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        default:
            break;
        }
        return true;
    }
}
