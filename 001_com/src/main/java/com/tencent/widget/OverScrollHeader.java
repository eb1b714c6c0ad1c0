/*
 * Keeps a pull-down header and a row background for the Android list that owns it. The owning list
 * forwards touches (down first, then onTouch), header adds and removes, and drawing. setHeader
 * puts a zero-height box in front of any earlier headers and places the header inside it. Moves
 * while the list is at its top grow the box by half the finger's travel, and the listener hears
 * when the header becomes partly or fully visible. On release the box animates back to zero, or to
 * full height when the listener keeps it open; until springBack or hide is called, touches go
 * straight to the list.
 */
package com.tencent.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull-down header and the content background that XListView and ExpandableListView share.
 * The header sits in a box that is the list's first header view; the box is as tall as the user
 * has pulled the list down past its top (half the finger's way), and shows the header's lower
 * part until it is all in view.
 */
final class OverScrollHeader
{
    /**
     * Box height 0 is HIDDEN, a height between 0 and the header's height is PARTLY, and any height
     * at least the header's height is COMPLETE.
     */
    private static final int HIDDEN = 0;
    private static final int PARTLY = 1;
    private static final int COMPLETE = 2;

    private final android.widget.ListView list;
    /** Header views added to the list so far (view, data, selectable), to keep the box first. */
    private final List<Object[]> headers = new ArrayList<>();
    /**
     * Created on the first setHeader and null until then; onTouch, animateTo and hide do nothing
     * while it is null. Its layout height is the current pulled amount.
     */
    private FrameLayout box;
    private View header;
    private int headerHeight;
    private OverScrollViewListener listener;
    private Drawable contentBackground;
    /**
     * Updated on every height change, animated ones included, so that the next user pull compares
     * against the height actually shown.
     */
    private int state = HIDDEN;
    /** True while the header is held open after a release the listener accepted. */
    private boolean held;
    /**
     * Set on each ACTION_DOWN and on every move, so each move adds only its own distance.
     */
    private float lastY;
    /**
     * Float total of the pull, so that fractions of a pixel from halving are kept; the box height
     * is this value cut to an int.
     */
    private float pulled;
    private ValueAnimator animator;

    OverScrollHeader(android.widget.ListView list)
    {
        this.list = list;
    }

    void headerAdded(View view, Object data, boolean selectable)
    {
        // Kept in the list's order so that setHeader can re-add these headers behind its box.
        headers.add(new Object[] {view, data, selectable});
    }

    void headerRemoved(View view)
    {
        // Matches by identity and removes only the first entry found.
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i)[0] == view) {
                headers.remove(i);
                return;
            }
        }
    }

    void setHeader(View view)
    {
        // On the first call, every earlier header is taken out, the box is added, and the earlier
        // headers are put back, so the box comes first. These calls reach the owning list's
        // overrides, which call headerRemoved and headerAdded, so headers changes during the
        // loops; hence the copy. Afterwards headers holds the box followed by the earlier views.
        if (box == null) {
            box = new FrameLayout(list.getContext());
            // Full width, height 0, so nothing shows until a pull.
            box.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, 0));
            List<Object[]> earlier = new ArrayList<>(headers);
            for (Object[] h : earlier) {
                list.removeHeaderView((View) h[0]);
            }
            list.addHeaderView(box, null, false);
            for (Object[] h : earlier) {
                list.addHeaderView((View) h[0], h[1], (Boolean) h[2]);
            }
        }
        header = view;
        // Measured with no limits to get the header's natural height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = view.getMeasuredHeight();
        // Clearing first lets a later setHeader replace the earlier header.
        box.removeAllViews();
        // Fixed at the measured height, so the shorter box clips the header instead of shrinking
        // it.
        box.addView(view, new FrameLayout.LayoutParams(-1, headerHeight, Gravity.BOTTOM));
    }

    void setListener(OverScrollViewListener listener)
    {
        this.listener = listener;
    }

    void setContentBackground(Drawable drawable)
    {
        contentBackground = drawable;
        list.invalidate();
    }

    /** Draws the content background below the header box, behind the rows. */
    void drawContentBackground(Canvas canvas)
    {
        if (contentBackground != null) {
            // The box's bottom marks where the rows begin only while the box is a child of the
            // list; otherwise the background covers the whole list.
            int top = box != null && box.getParent() == list ? box.getBottom() : 0;
            contentBackground.setBounds(0, top, list.getWidth(), list.getHeight());
            contentBackground.draw(canvas);
        }
    }

    void down(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
    }

    /** Returns true when the event moved or released the header; the list then ignores it. */
    boolean onTouch(MotionEvent event)
    {
        if (box == null || held) {
            return false;
        }
        // The box's current height, used as the starting point of each step.
        int height = box.getLayoutParams().height;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            // Half the finger's travel: a 30 px drag down from height 0 gives a height of 15, and
            // a further 10 px gives 20.
            float next = height + (y - lastY) / 2;
            lastY = y;
            // At zero height, only a downward move while the list shows its top starts a pull;
            // anything else is left to the list to scroll.
            if (height == 0 && (next <= 0 || !atTop())) {
                return false;
            }
            if (height == 0) {
                // The list forgets the press, so no tap or long press fires under the finger.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                list.onTouchEvent(cancel);
                cancel.recycle();
                pulled = 0;
            }
            // Adds half this move's travel to pulled; an upward move shrinks it, and setHeight
            // clamps the result at 0.
            pulled += next - height;
            setHeight((int) pulled, true);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release with nothing pulled is left to the list.
            if (height > 0) {
                release();
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    private boolean atTop()
    {
        // Position 0 is the list's first entry, header views included. The list counts as at its
        // top when that entry is the first visible one and its top is not above the top padding;
        // an empty list also counts.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private void setHeight(int height, boolean byUser)
    {
        height = Math.max(0, height);
        box.getLayoutParams().height = height;
        box.requestLayout();
        // With a header 120 tall: 0 is HIDDEN, 50 is PARTLY, and 120 or 150 is COMPLETE. The
        // height > 0 test keeps a header of height 0 from counting as COMPLETE while hidden.
        int now = height >= headerHeight && height > 0 ? COMPLETE : height > 0 ? PARTLY : HIDDEN;
        // Only changes made by the finger reach the listener; changes from the animation and from
        // hide are silent.
        if (byUser && now != state && listener != null) {
            if (now == PARTLY) {
                listener.onNotCompleteVisible(header);
            } else if (now == COMPLETE) {
                listener.onViewCompleteVisible(header);
            }
        }
        state = now;
    }

    private void release()
    {
        boolean keep = false;
        // At COMPLETE the listener decides whether to keep the header open, and with no listener
        // it goes back. Below COMPLETE, onOverScrollFinished is called and the header always goes
        // back.
        if (state == COMPLETE) {
            keep = listener != null && listener.onViewCompleteVisibleAndReleased(header);
        } else if (listener != null) {
            listener.onOverScrollFinished();
        }
        // While held is true, onTouch ignores every event until springBack or hide clears it.
        held = keep;
        animateTo(keep ? headerHeight : 0);
    }

    /** Lets the header go back up, smoothly. */
    void springBack()
    {
        held = false;
        animateTo(0);
    }

    /** Takes the header away at once. */
    void hide()
    {
        held = false;
        // Cancelled first so that a running animation cannot set a height again after the box has
        // been cleared.
        if (animator != null) {
            animator.cancel();
        }
        if (box != null) {
            setHeight(0, false);
        }
    }

    private void animateTo(int height)
    {
        if (box == null) {
            return;
        }
        if (animator != null) {
            // Only one animation runs at a time; a new one starts from wherever the previous one
            // stopped.
            animator.cancel();
        }
        // Runs from the box's current height to the target over 200 ms.
        animator = ValueAnimator.ofInt(box.getLayoutParams().height, height).setDuration(200);
        // Each frame goes through setHeight with byUser false, so the listener is not called.
        animator.addUpdateListener(a -> setHeight((Integer) a.getAnimatedValue(), false));
        animator.start();
    }
}
