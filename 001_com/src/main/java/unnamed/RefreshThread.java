/*
 * Background worker that adds the viewed uin to contacts, then sends message 1 to the activity's
 * handler. The message's arg1 is 0 on success, or -1 if the add threw.
 */
package unnamed;

import android.os.Message;

import com.tencent.bmqq.activity.BmqqProfileActivity;

class RefreshThread extends Thread
{
    final RefreshSheetListener listener;

    RefreshThread(RefreshSheetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        int ret = -1;
        try {
            BmqqProfileActivity.addToContactsFrom(listener.activity, BmqqProfileActivity.getUin(listener.activity));
            ret = 0;
        }
        catch (Exception e) {}
        // The pending flag is cleared on both the success and failure paths before posting, so the
        // next add can start even after a failure.
        BmqqProfileActivity.setUpdatePendingFrom(listener.activity, false);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = ret;
        listener.activity.handler.sendMessage(msg);
    }
}
