/*
 * Receives the reply text list: it always dismisses the waiting dialog and drops a queued show
 * message, then on success stores the list in the frame and refreshes it, or on failure shows an
 * error toast.
 */
package unnamed;

import com.tencent.bmqq.activity.FastReplyTextFrame;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

//TXT observer
public class ReplyTextObserver extends BigDataObserver {
    final FastReplyTextFrame frame; //FastReplyTextFrame.this

    public ReplyTextObserver(FastReplyTextFrame frame) {
        this.frame = frame;
    }
    @Override
    protected void onListLoaded(boolean isSuccess, List list) {
        if (QLog.isColorLevel()) {
            QLog.d("FastReplyTextFrame", 2, "onGetReplyTextSuccess: " + isSuccess);
        }
        frame.dismissWaitingDialog();
        // Removing message 1 keeps a queued message from showing the waiting dialog again right
        // after it was dismissed.
        frame.handler.removeMessages(1);
        if (isSuccess) {
            frame.groups = list;
            frame.refreshList();
        } else {
            QQToast.makeText(FastReplyTextFrame.getActivity(frame), 2131435054, 0).show();
        }
    }

}
