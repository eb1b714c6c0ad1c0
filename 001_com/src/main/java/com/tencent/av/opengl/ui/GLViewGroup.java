/*
 * Keeps an ordered list of child views and passes drawing, layout, visibility, attach/detach and
 * touch events on to them. Children are re-sorted by the group's comparator after every add and
 * remove, and each child carries the group's z-order listener while it belongs here. Drawing walks
 * the list first to last, while a down event is hit-tested last to first. The child that accepts
 * the down event becomes the touch target and receives the rest of that gesture without bounds
 * checks. Removing the current target first sends it a cancel event so its gesture is closed.
 */
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.av.opengl.glrenderer.GLCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ChildZOrderHandler;
import unnamed.ZOrderComparator;

public class GLViewGroup extends GLView {
    private static final String TAG = "GLViewGroup";
    /**
     * Created lazily by the first addChild, so it stays null for a group that never had children;
     * readers go through getChildCount or a null check.
     */
    private ArrayList<GLView> children;
    /**
     * Child that accepted the last down event; later events of the gesture go to it until an up or
     * cancel clears it.
     */
    private GLView touchTarget;
    private GLView.OnZOrderChangedListener zOrderListener = new ChildZOrderHandler(this);
    protected final Rect childRect = new Rect();
    protected final Rect clipBounds = new Rect();
    private Comparator<GLView> zOrderComparator = new ZOrderComparator(this);

    /**
     * Returns the live list itself, not a copy, and null if no child was ever added.
     */
    public static ArrayList<GLView> getChildren(GLViewGroup group) {
        return group.children;
    }

    public static Comparator<GLView> getZOrderComparator(GLViewGroup group) {
        return group.zOrderComparator;
    }

    public GLViewGroup(Context context) {
        super(context);
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public GLView getChild(int index) {
        if(children != null && index >= 0 && index < children.size()) {
            return (GLView)children.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public void addChild(GLView component) {
        // A view can belong to only one group, so a child that still has a parent must be removed
        // from it before being added here.
        if(component.parent != null) {
            throw new IllegalStateException();
        } else {
            if(children == null) {
                children = new ArrayList<>();
            }

            children.add(component);
            component.parent = this;
            component.setOnZOrderChangedListener(zOrderListener);
            // Re-sorting after each insert keeps the list in comparator order, which sets both the
            // draw order and the reverse order of hit testing.
            Collections.sort(children, zOrderComparator);
            // Attach only when this group is itself attached; otherwise attach reaches the child
            // later when it walks the children.
            if(rootView != null) {
                component.attach(rootView);
            }

        }
    }

    public boolean removeChild(GLView component) {
        if(children != null && children.remove(component)) {
            // Cancel the touch sequence the removed child is still receiving
            if(touchTarget == component) {
                long now = SystemClock.uptimeMillis();
                MotionEvent mTapEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                // The list has already dropped the child, but touchTarget still points to it, so
                // onTouchEvent forwards the cancel to it without a bounds check and clears the
                // target.
                onTouchEvent(mTapEvent);
                mTapEvent.recycle();
            }

            component.detach();
            component.parent = null;
            component.setOnZOrderChangedListener((GLView.OnZOrderChangedListener)null);
            Collections.sort(children, zOrderComparator);
            return true;
        } else {
            return false;
        }
    }

    public void removeAllChildren() {
        int n = this.getChildCount();

        // The loop reads children directly; n is 0 for a null list, so the loop body never runs in
        // that case.
        for(int e = 0; e < n; ++e) {
            GLView component = (GLView)children.get(e);
            if(touchTarget == component) {
                long now = SystemClock.uptimeMillis();
                MotionEvent mTapEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                onTouchEvent(mTapEvent);
                mTapEvent.recycle();
            }

            component.detach();
            component.parent = null;
            component.setOnZOrderChangedListener((GLView.OnZOrderChangedListener)null);
        }

        // The list is cleared only after every child was detached and unhooked, so the cancel sent
        // in the loop still finds its target.
        if(children != null) {
            children.clear();
        }
    }

    @Override
    public void onLayoutChanged() {
        int count = getChildCount();

        for(int i = 0; i < count; ++i) {
            getChild(i).onLayoutChanged();
        }

    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        // The background is drawn with the origin moved to the group's center, and the origin is
        // moved back before the children draw.
        canvas.translate(getWidth() / 2, getHeight() / 2, 0.0F);
        drawBackground(canvas);
        canvas.translate(-getWidth() / 2, -getHeight() / 2, 0.0F);
        int count = getChildCount();

        for(int i = 0; i < count; ++i) {
            drawChild(canvas, getChild(i));
        }

    }

    protected void drawChild(GLCanvas canvas, GLView child) {
        // A child whose visibility is not 0 is still drawn while its animation field is set.
        if(child.getVisibility() == 0 || child.animation != null) {
            // Shifting by the negative scroll moves content opposite to the scroll, so scrollX 20
            // draws the child 20 units further left; the shift is undone right after so each
            // sibling starts from the same origin.
            int xoffset = -scrollX;
            int yoffset = -scrollY;
            canvas.translate(xoffset, yoffset);
            child.onDraw(canvas);
            canvas.translate(-xoffset, -yoffset);
        }

    }

    protected boolean dispatchTouchToChild(MotionEvent event, int x, int y, GLView component, boolean checkBounds) {
        Rect rect = component.bounds;
        // With checkBounds the point must fall inside the child's bounds; a child that handles the
        // event wins outright, and the interceptor is asked only when the child declines.
        return checkBounds && !rect.contains(x, y)?false:component.onTouchEvent(event) || touchInterceptor != null && touchInterceptor.intercept(component, event);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int action = event.getAction();
        if(touchTarget != null) {
            // Mid-gesture events go straight to the target with no bounds check and are reported
            // as handled whatever the target returns.
            if(action != MotionEvent.ACTION_DOWN) {
                this.dispatchTouchToChild(event, x, y, touchTarget, false);
                if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    touchTarget = null;
                }

                return true;
            }

            // A new gesture starts: cancel the previous one on the old target
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            // A copy is used so the incoming down event keeps its own action for the hit test
            // below.
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            this.dispatchTouchToChild(cancelEvent, x, y, touchTarget, false);
            touchTarget = null;
        }

        if(action == MotionEvent.ACTION_DOWN) {
            // Hit testing runs from the end of the sorted list, so the child drawn last gets the
            // first chance, and the first one that accepts becomes the target.
            for(int index = getChildCount() - 1; index >= 0; --index) {
                GLView child = getChild(index);
                if(child.getVisibility() == 0 && this.dispatchTouchToChild(event, x, y, child, true)) {
                    touchTarget = child;
                    return true;
                }
            }
        }

        // Down events that no child takes, and any other event arriving with no target, fall back
        // to the group's own handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
        int count = getChildCount();

        for(int i = 0; i < count; ++i) {
            GLView child = getChild(i);
            // Only children whose own visibility is 0 are told about the change.
            if(child.getVisibility() == 0) {
                child.onVisibilityChanged(visibility);
            }
        }

    }

    @Override
    protected void attach(GLRootView rootContainer) {
        // Stored before the children attach, so children added afterwards are attached at once by
        // addChild.
        this.rootView = rootContainer;
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            this.getChild(i).attach(rootContainer);
        }

    }

    @Override
    protected void detach() {
        int count = getChildCount();

        // Children detach before rootView is cleared, the reverse of the order in attach.
        for(int i = 0; i < count; ++i) {
            getChild(i).detach();
        }

        rootView = null;
    }
}
