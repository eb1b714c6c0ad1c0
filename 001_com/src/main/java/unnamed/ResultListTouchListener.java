/*
 * Touch handler for the online friends search dialog's result list that hides the soft keyboard on
 * every touch event. It takes the window token from the dialog's own search field.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;

/**
 * Touching the search's results puts the keyboard away.
 */
public class ResultListTouchListener implements View.OnTouchListener
{
    final OnlineFriendsActivity.SearchDialog dialog;

    public ResultListTouchListener(OnlineFriendsActivity.SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(OnlineFriendsActivity.SearchDialog.getSearchEditText(dialog).getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the list still scrolls and handles taps
        // after the keyboard is hidden.
        return false;
    }
}
