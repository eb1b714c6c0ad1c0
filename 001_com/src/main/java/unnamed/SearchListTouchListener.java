/*
 * Touch listener shared by two screens. Each constructor captures a lambda that reads that
 * screen's search field, and onTouch uses it together with the injected input method manager.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

import java.util.function.Supplier;

/**
 * Touching the search results (the member picker's, the share screen's) puts the keyboard away,
 * so that they can be scrolled; the touch goes on to the list.
 */
public class SearchListTouchListener implements View.OnTouchListener
{
    /** The screen's search field, read when touched: the screens make it after this listener. */
    final Supplier<EditText> searchEdit;
    final InputMethodManager inputMethodManager;

    public SearchListTouchListener(SelectMemberActivity activity, InputMethodManager inputMethodManager)
    {
        // The lambda captures the activity, not the field, so the field is read again at every
        // touch.
        this.searchEdit = () -> activity.searchEdit;
        this.inputMethodManager = inputMethodManager;
    }

    public SearchListTouchListener(ShareActivity activity, InputMethodManager inputMethodManager)
    {
        this.searchEdit = () -> activity.searchEditText;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // hideSoftInputFromWindow needs the window token of a view in the keyboard's window, taken
        // here from the search field.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.get().getWindowToken(), 0);
        // False leaves the touch unconsumed, so the list still scrolls and takes taps.
        return false;
    }
}
