/*
 * Schedules a delayed message on the activity's handler when a touch starts below the last row.
 * Any later event except a move removes it, so the message fires only when the finger stays down
 * past the long press timeout.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mobileqq.activity.SystemMsgActivity;

/**
 * A long press on the list's empty part below the last row offers to delete every system message
 * (SystemMsgActivity.MSG_SHOW_LONGCLICK_DIALOG); lifting the finger earlier cancels it.
 */
public class ListTouchListener implements View.OnTouchListener
{
    final SystemMsgActivity activity;

    public ListTouchListener(SystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // getRawY gives a screen coordinate, not one relative to the list.
                if (activity.isPointBelowLastChild(event.getRawY()))
                {
                    activity.handler.sendEmptyMessageDelayed(SystemMsgActivity.MSG_SHOW_LONGCLICK_DIALOG, ViewConfiguration.getLongPressTimeout());
                }
                break;
            // A move leaves the pending message in place, so sliding the finger does not cancel
            // the long press.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // Up, cancel and any other action remove the message, which cancels a press that
                // ended early.
                activity.handler.removeMessages(SystemMsgActivity.MSG_SHOW_LONGCLICK_DIALOG);
        }
        // Returning false lets the list go on handling the touch, for example to scroll.
        return false;
    }
}
