/*
 * Handler for the text reply frame: message 1 shows a waiting dialog with a fixed string on the
 * frame's activity; any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.bmqq.activity.FastReplyTextFrame;

/**
 * handle show dialog
 */
public class ReplyTextHandler extends Handler {
    final FastReplyTextFrame frame;//FastReplyTextFrame.this

    private ReplyTextHandler(FastReplyTextFrame frame) {
        this.frame = frame;
    }

    /**
     * The second argument only tags access; it is not kept.
     */
    public ReplyTextHandler(FastReplyTextFrame frame, ReplyTextObserver accessTag) {
        this(frame);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            frame.showWaitingDialog(FastReplyTextFrame.getActivity(frame),
                    FastReplyTextFrame.getActivity(frame).getString(2131431280));
        }
    }

}
