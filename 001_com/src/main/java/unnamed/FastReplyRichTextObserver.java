/*
 * Receives request results for the rich-text frame. onListLoaded replaces the frame's groups and
 * refreshes them on success. onReplyPicTextLoaded, when the fast-reply activity is on top, builds
 * a share message from the reply's content and id, sends it to the frame's uin as a struct message
 * and finishes the frame. Both close the waiting dialog, cancel message 1 and show the same error
 * toast on failure.
 */
package unnamed;

import com.tencent.bmqq.activity.FastReplyActivity;
import com.tencent.bmqq.activity.FastReplyRichTextFrame;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.structmsg.AbsShareMsg;
import com.tencent.mobileqq.utils.ShareMsgHelper;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

public class FastReplyRichTextObserver extends BigDataObserver{
	final FastReplyRichTextFrame frame;
	public FastReplyRichTextObserver(FastReplyRichTextFrame frame){
		this.frame = frame;
	}
	@Override
	protected void onListLoaded(boolean success, List groups) {
		if(QLog.isColorLevel())
			QLog.d("FastReplyRichTextFrame", 2, (new StringBuilder()).append("onGetReplyTextSuccess: ").append(success).toString());
        // This runs before the success check, so neither outcome leaves the waiting dialog showing
        // or pending.
        frame.dismissWaitingDialog();
        frame.handler.removeMessages(1);
        if(success){
			// On failure the earlier groups are kept, so groups shown by FastReplyRichTextLoader
			// stay on screen.
			frame.groups = groups;
			frame.refreshGroups();
		}else{
			QQToast.makeText(FastReplyRichTextFrame.getActivity(frame), 2131435054, 0).show();
		}
	}
	@Override
	protected void onReplyPicTextLoaded(boolean success, CrmReplyPicText text) {
		// Returning here skips the dialog cleanup too, so with another activity on top the dialog
		// and message 1 are left as they are.
		if(!(BaseActivity.sTopActivity instanceof FastReplyActivity) ){
			if(QLog.isColorLevel()) 
				QLog.d("FastReplyRichTextFrame", 2, "onGetReplyTextPicDetailSuccess not FastReplyActivity");
			return;
		}
		if(QLog.isColorLevel()) 
			QLog.d("FastReplyRichTextFrame", 2, (new StringBuilder()).append("onGetReplyTextPicDetailSuccess: ").append(success).toString());
        frame.dismissWaitingDialog();
        frame.handler.removeMessages(1);
        if(success){
			// text is read only on success; on failure it may be null.
			AbsShareMsg absMsg = FastReplyRichTextFrame.buildShareMsgFor(frame, text.content, text.id);
			ShareMsgHelper.sendStructMsg(frame.app, FastReplyRichTextFrame.getUin(frame), 1025, absMsg, null);
			// The frame finishes only after a successful load; a failed load sends nothing and
			// keeps it open.
			frame.finishAfterSend();
		}else{
			QQToast.makeText(FastReplyRichTextFrame.getActivity(frame), 2131435054, 0).show();
		}
	}

}
