/*
 * Handler for the rich-text reply frame: message 1 shows a waiting dialog with a fixed string on
 * the frame's activity; any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.bmqq.activity.FastReplyRichTextFrame;

/**
 * handle show dialog
 */
public class ReplyFrameHandler extends Handler {
    final FastReplyRichTextFrame frame;//FastReplyRichTextFrame.this

    private ReplyFrameHandler(FastReplyRichTextFrame frame) {
        this.frame = frame;
    }

    /**
     * The second argument only tags access and is dropped.
     */
    public ReplyFrameHandler(FastReplyRichTextFrame frame, FastReplyRichTextObserver accessTag) {
        this(frame);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            frame.showWaitingDialog(FastReplyRichTextFrame.getActivity(frame),
                    FastReplyRichTextFrame.getActivity(frame).getString(2131431280));
        }
    }
}
