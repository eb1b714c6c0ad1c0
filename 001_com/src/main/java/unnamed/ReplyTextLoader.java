/*
 * Loads cached reply texts from the manager into the frame and refreshes its list, then always
 * asks the business handler for fresh texts.
 */
package unnamed;

import com.tencent.bmqq.activity.FastReplyTextFrame;
import com.tencent.bmqq.app.FastReplyManager;
import com.tencent.bmqq.util.BigDataHandler;

//get text
public class ReplyTextLoader implements Runnable {
    final FastReplyTextFrame frame; //FastReplyTextFrame.this

    public ReplyTextLoader(FastReplyTextFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        FastReplyManager manager = (FastReplyManager) frame.app.getManager(73);
        frame.groups = manager.getReplyTexts();
        frame.refreshList();
        // The waiting dialog and its queued show message are cleared only when cached groups
        // exist; a null or empty result leaves them for ReplyTextObserver to clear.
        if (frame.groups != null && frame.groups.size() > 0) {
            frame.handler.removeMessages(1);
            frame.dismissWaitingDialog();
        }
        ((BigDataHandler)frame.app.getBusinessHandler(44)).requestReplyTexts();
    }
}
