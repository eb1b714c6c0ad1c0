/*
 * Handles the system message screen's main-thread messages, dispatching on what to either refresh
 * the list or show the delete-all dialog. Any other what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.SystemMsgActivity;

/**
 * The system messages' main-thread work: reading the list again (MSG_REFRESH) and the delete-all
 * sheet of a long press (MSG_SHOW_LONGCLICK_DIALOG).
 */
public class RefreshHandler3 extends Handler
{
    final SystemMsgActivity activity;

    public RefreshHandler3(SystemMsgActivity activity)
    {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages can still arrive after the activity starts finishing, and showing a dialog on a
        // finishing activity can fail, so such messages are dropped.
        if (activity.isFinishing())
        {
            return;
        }
        if (msg.what == SystemMsgActivity.MSG_REFRESH)
        {
            activity.refresh();
        } else if (msg.what == SystemMsgActivity.MSG_SHOW_LONGCLICK_DIALOG)
        {
            activity.showDeleteAllDialog();
        }
    }
}
