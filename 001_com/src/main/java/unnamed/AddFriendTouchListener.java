/*
 * Hides the soft keyboard on every touch of the view it is set on, without taking the touch away
 * from that view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.AddFriendActivity;

/**
 * Touching the screen outside the input puts the keyboard away.
 */
public class AddFriendTouchListener implements View.OnTouchListener
{
    final AddFriendActivity activity;

    public AddFriendTouchListener(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A null manager means the hide is skipped.
        InputMethodManager imm = AddFriendActivity.getInputMethodManager(activity);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning false leaves the event to the view's own handling, so taps and scrolls still
        // work.
        return false;
    }
}
