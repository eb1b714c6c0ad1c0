/*
 * Runnable that fills the frame with the picture-text groups held by the fast-reply manager and
 * refreshes the list. If any groups exist, it closes the waiting dialog. It then always prepares
 * and sends a request through the frame's bigDataHandler.
 */
package unnamed;

import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.app.FastReplyManager;

public class FastReplyRichTextLoader implements Runnable{
	final FastReplyRichTextFrame frame;
	public FastReplyRichTextLoader(FastReplyRichTextFrame frame){
		this.frame = frame;
	}
	@Override
	public void run() {
		FastReplyManager fastreplymanager = (FastReplyManager)frame.app.getManager(73);
        frame.groups = fastreplymanager.getPicTextGroups();
        frame.refreshGroups();
        // With null or empty groups the waiting dialog stays up until
        // FastReplyRichTextObserver.onListLoaded closes it.
        if(frame.groups != null && frame.groups.size() > 0)
        {
            frame.handler.removeMessages(1);
            frame.dismissWaitingDialog();
        }
        // Runs whether or not groups were found, so the request is made even when groups are
        // already shown.
        frame.bigDataHandler.prepareRequest();
        frame.bigDataHandler.sendRequest();
	}

}
