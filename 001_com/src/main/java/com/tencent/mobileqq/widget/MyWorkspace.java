/*
 * Workspace that leaves touches alone, so children receive them, while their raw Y falls within
 * the vertical span of the first WorkSpaceView found in the current screen; other touches go to
 * the workspace's own interception. touchInsideChild remembers a gesture that started inside that
 * span.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MyWorkspace extends Workspace {
    private boolean touchInsideChild = false;

    public MyWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A move in a gesture already marked inside is never intercepted; otherwise the
                // case falls through and the position is checked again.
                if (touchInsideChild) {
                    return false;
                }
                // not inside yet: check the touch position again as on ACTION_DOWN
            case MotionEvent.ACTION_DOWN:
                int[] bounds = new int[2];
                findWorkSpaceBounds(getChildAt(currentScreen), bounds);
                // With a WorkSpaceView whose top is at 200 and height 300, bounds is {200, 500},
                // so a rawY of 350 counts as inside; when none is found bounds stays {0, 0} and
                // nothing counts as inside.
                if (event.getRawY() > bounds[0] && event.getRawY() < bounds[1]) {
                    touchInsideChild = true;
                    return false;
                } else {
                    touchInsideChild = false;
                }
                break;
            default:
                break;
        }
        boolean flag = super.onInterceptTouchEvent(event);
        return flag;
    }

    /**
     * Depth-first search for the first WorkSpaceView; getLocationOnScreen writes x then y, which
     * is rewritten to {top, top + height}.
     */
    private boolean findWorkSpaceBounds(View view, int[] bounds) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View workSpaceView = viewGroup.getChildAt(i);
            if (workSpaceView instanceof WorkSpaceView) {
                ((WorkSpaceView) workSpaceView).getLocationOnScreen(bounds);
                bounds[0] = bounds[1];
                bounds[1] += workSpaceView.getHeight();
                return true;
            }
            if (workSpaceView instanceof ViewGroup && findWorkSpaceBounds((ViewGroup) workSpaceView, bounds)) {
                return true;
            }
        }
        return false;
    }
}
