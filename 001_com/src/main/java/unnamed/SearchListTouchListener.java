package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Touching the search results puts the keyboard away, so that they can be scrolled; the touch
 * goes on to the list.
 */
public class SearchListTouchListener implements View.OnTouchListener
{
    final SelectMemberActivity activity;
    final InputMethodManager inputMethodManager;

    public SearchListTouchListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        return false;
    }
}
