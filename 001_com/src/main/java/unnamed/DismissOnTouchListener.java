/*
 * Touch listener over the chat options screen's troop message dialog that closes the dialog when a
 * finger lifts.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatOptionActivity;

/**
 * A touch on the single-view troop message dialog outside its choices closes it.
 */
public class DismissOnTouchListener implements View.OnTouchListener
{
    final ChatOptionActivity activity;

    public DismissOnTouchListener(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only the lift of a finger closes the dialog, and only if one exists at that moment.
        if (event.getAction() == MotionEvent.ACTION_UP && activity.troopMsgDialog != null)
        {
            activity.troopMsgDialog.dismiss();
        }
        // Returns true for every event, so the touch is consumed even when nothing is dismissed.
        return true;
    }
}
