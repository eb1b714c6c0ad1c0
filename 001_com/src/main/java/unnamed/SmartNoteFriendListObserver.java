/*
 * Each remark answer raises the activity's pendingCount. When pendingCount reaches selectedCount,
 * the batch ends. Both counters are reset, the progress dialog closes if present, a toast reports
 * success or failure, and message 2 is sent. A failure flag carries over from one answer to the
 * next until the batch ends.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.phone.SmartNoteActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Counts the answers to the remarks the smart notes sent; once all are in, the progress closes,
 * a toast tells how it went and the notes are read again (the runtime's handler of the screen,
 * message 2).
 */
public class SmartNoteFriendListObserver extends FriendListObserver
{
    final SmartNoteActivity activity;
    private boolean failed;

    public SmartNoteFriendListObserver(SmartNoteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateRemark(boolean isSuccess, String uin, String remark, byte type)
    {
        // Once any answer fails, failed stays true until the batch ends.
        failed |= !isSuccess;
        // With selectedCount 3, the first two answers return here, and the third makes
        // pendingCount 3, which ends the batch. With selectedCount 0, the first answer ends a
        // batch.
        if (++activity.pendingCount < activity.selectedCount)
        {
            return;
        }
        activity.pendingCount = 0;
        activity.selectedCount = 0;
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        // Uses toast type 1 with the failure text if any answer failed, otherwise type 2 with the
        // done text.
        QQToast.makeText(activity, failed ? 1 : 2, activity.getString(failed ? R.string.smartnote_failed : R.string.smartnote_done), 0)
                .show(activity.getTitleBarHeight());
        // Reset so the next batch does not carry over an earlier failure.
        failed = false;
        activity.app.getHandler(SmartNoteActivity.class).sendEmptyMessage(2);
    }
}
