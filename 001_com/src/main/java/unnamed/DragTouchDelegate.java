/*
 * Forwards touches to a drag text view only when they land inside an enlarged area around it,
 * which gives the view a larger touch target than its drawn bounds. Each event first has to pass
 * three gates: the view is visible, its drag state is not -1, and it has a parent. The view's
 * global visible rect is then moved into its parent's coordinates and grown by the view's expand
 * distance, unevenly when the drag state is 2. Events inside that area go to the view's own
 * onTouchEvent, and all others are reported as not handled.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.qphone.base.util.QLog;

public class DragTouchDelegate extends TouchDelegate {
    final DragTextView dragView;

    public DragTouchDelegate(DragTextView view, Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.dragView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (QLog.isColorLevel()) {
            QLog.d("Drag", 2, "DragTouchDelegate.onTouchEvent:" + event.getAction() + ", " + event.getX() + ", " + event.getY());
        }

        // Stays false unless every check passes and the drag view itself consumes the event.
        boolean handled;
        if (this.dragView.getVisibility() != View.VISIBLE) {
            handled = false;
        } else if (DragTextView.getDragState(this.dragView) == -1) {
            handled = false;
        } else {
            ViewGroup parent = (ViewGroup) this.dragView.getParent();
            if (parent == null) {
                handled = false;
            } else {
                // Both rects are global, so subtracting the parent's left and top below turns the
                // view's rect into parent-relative coordinates.
                Rect parentRect = new Rect();
                parent.getGlobalVisibleRect(parentRect);
                Rect hitRect = new Rect();
                this.dragView.getGlobalVisibleRect(hitRect);
                // Enlarge the touch area around the view, relative to its parent
                if (DragTextView.getDragState(this.dragView) == 2) {
                    // In state 2 the top and right sides grow by 1.5 times the distance and the
                    // bottom and left by 0.5 times. With the view's left at 120 px globally, a
                    // parent at 20 px and a distance of 10, left becomes 100 - 5 = 95.
                    hitRect.left = (int) ((double) (hitRect.left - parentRect.left) - (double) DragTextView.getExpandDistance(this.dragView) * 0.5D);
                    hitRect.top = (int) ((double) (hitRect.top - parentRect.top) - (double) DragTextView.getExpandDistance(this.dragView) * 1.5D);
                    hitRect.right = (int) ((double) (hitRect.right - parentRect.left) + (double) DragTextView.getExpandDistance(this.dragView) * 1.5D);
                    hitRect.bottom = (int) ((double) (hitRect.bottom - parentRect.top) + (double) DragTextView.getExpandDistance(this.dragView) * 0.5D);
                } else {
                    // In any other state all four sides grow equally by the expand distance.
                    hitRect.left = (int) (hitRect.left - parentRect.left - DragTextView.getExpandDistance(this.dragView));
                    hitRect.top = (int) (hitRect.top - parentRect.top - DragTextView.getExpandDistance(this.dragView));
                    hitRect.right = (int) (hitRect.right - parentRect.left + DragTextView.getExpandDistance(this.dragView));
                    hitRect.bottom = (int) (hitRect.bottom - parentRect.top + DragTextView.getExpandDistance(this.dragView));
                }

                // Event coordinates are truncated to whole pixels before the containment test.
                if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                    handled = this.dragView.onTouchEvent(event);
                } else {
                    handled = false;
                }
            }
        }

        return handled;
    }
}
