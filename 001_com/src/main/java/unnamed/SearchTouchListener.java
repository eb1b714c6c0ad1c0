/*
 * Makes the forward screen's search field act as a button that opens the search dialog.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;

/**
 * The forward screen's search field takes no input itself: a touch on it opens the search dialog.
 */
public class SearchTouchListener implements View.OnTouchListener
{
    final ForwardSelectionActivity activity;

    public SearchTouchListener(ForwardSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the finger's lift opens the dialog, so one tap opens it once rather than on the
        // down event and on each move.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.showSearchDialog();
        }
        // Returning true consumes every event, so the field never takes focus or raises a
        // keyboard.
        return true;
    }
}
