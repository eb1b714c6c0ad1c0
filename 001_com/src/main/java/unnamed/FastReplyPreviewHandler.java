/*
 * Main-thread handler for the preview screen. Message 1 shows the waiting dialog with a
 * string-resource text, and every other message is ignored. FastReplyPicTextObserver removes
 * message 1 once the result arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.bmqq.activity.FastReplyPreviewActivity;

public class FastReplyPreviewHandler extends Handler {
	final FastReplyPreviewActivity activity;
	private FastReplyPreviewHandler(FastReplyPreviewActivity activity) {
		this.activity = activity;
	}
	/**
	 * The observer argument is not stored; only the activity is kept.
	 */
	public FastReplyPreviewHandler(FastReplyPreviewActivity activity, FastReplyPicTextObserver observer) {
		this(activity);
	}
	@Override
    public void handleMessage(Message message)
    {
        if(message.what == 1)
            activity.showWaitingDialog(activity, activity.getString(2131431280));
    }

}
