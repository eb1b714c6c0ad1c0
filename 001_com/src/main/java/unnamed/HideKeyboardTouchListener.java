/*
 * Touch listener that hides the soft keyboard, using the search field's window token to find it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.widget.LocalSearchDialog;

/**
 * Touching the results puts the keyboard away.
 */
public class HideKeyboardTouchListener implements View.OnTouchListener
{
    final LocalSearchDialog searchDialog;
    final InputMethodManager inputMethodManager;

    public HideKeyboardTouchListener(LocalSearchDialog searchDialog, InputMethodManager inputMethodManager)
    {
        this.searchDialog = searchDialog;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        inputMethodManager.hideSoftInputFromWindow(searchDialog.searchEdit.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view it is attached to still handles
        // the touch as usual.
        return false;
    }
}
