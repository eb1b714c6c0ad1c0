/*
 * Opens the activity's search when a touch is released (action 1, ACTION_UP). It returns true for
 * every event, so the view's own onTouchEvent never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.selectmember.BmqqRecentMemberInnerFrame;

public class RecentMemberTouchListener implements View.OnTouchListener {

    final BmqqRecentMemberInnerFrame frame;

    public RecentMemberTouchListener(BmqqRecentMemberInnerFrame frame) {
        this.frame = frame;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            this.frame.activity.openSearch();
        }

        return true;
    }
}
