/*
 * Touch handler for the forward selection search dialog that hides the soft keyboard whenever its
 * result list is touched.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * Touching the forward screen's search results puts the keyboard away; the touch goes on to the
 * list.
 */
public class ResultTouchListener implements View.OnTouchListener
{
    final ForwardSelectionActivity.SearchDialog dialog;

    public ResultTouchListener(ForwardSelectionActivity.SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        InputMethodManager input = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the dialog's search field, since hideSoftInputFromWindow needs the
        // token of the window that holds the keyboard's input.
        input.hideSoftInputFromWindow(ForwardSelectionActivity.SearchDialog.getSearchEditText(dialog).getWindowToken(), 0);
        // False keeps the touch unconsumed, so the list scrolls normally.
        return false;
    }
}
