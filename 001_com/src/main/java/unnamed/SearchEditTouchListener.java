/*
 * Touch listener that acts on release; SearchBoxTouchListener extends it and falls back to it for
 * the member picker.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search field in the member picker's contact list header: a touch on it opens the search panel, which searches the page shown.
 */
public class SearchEditTouchListener implements View.OnTouchListener
{
    final SelectMemberActivity activity;

    public SearchEditTouchListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the release runs access$3500, so one tap acts once.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            SelectMemberActivity.access$3500(activity);
        }
        // All events are consumed, including down and move, so the field's own handling never
        // runs.
        return true;
    }
}
