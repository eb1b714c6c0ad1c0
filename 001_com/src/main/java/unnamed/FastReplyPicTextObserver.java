/*
 * Handles the arrival of one reply's picture-and-text detail for the preview screen. It closes the
 * waiting dialog, cancels the pending message 1 that would show it, finds the page whose id
 * matches the reply's id and loads the content into that page. A failed load shows an error toast
 * instead. Results are only logged unless a preview activity is the top activity.
 */
package unnamed;

import com.tencent.bmqq.activity.FastReplyPreviewActivity;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

public class FastReplyPicTextObserver extends BigDataObserver{
	final FastReplyPreviewActivity activity;
	public FastReplyPicTextObserver(FastReplyPreviewActivity activity){
		this.activity = activity;
	}
	@Override
	protected void onReplyPicTextLoaded(boolean flag, CrmReplyPicText crmreplypictext) {
		if(QLog.isColorLevel())
                QLog.d("FastReplyPreviewActivity", 2, (new StringBuilder()).append("onGetReplyTextPicDetailSuccess: ").append(flag).toString());
            // The check is on whichever preview activity is on top, not on this observer's own
            // activity instance.
            if(BaseActivity.sTopActivity instanceof FastReplyPreviewActivity)
            {
                activity.dismissWaitingDialog();
                // Removing message 1 keeps the delayed waiting dialog from FastReplyPreviewHandler
                // from appearing after the result is already in.
                activity.handler.removeMessages(1);
                if(flag)
                {
                    int k = crmreplypictext.id;
                    int l = -1;
                    // Linear search for the first index holding the reply's id; e.g. ids {5, 9,
                    // 12} with id 9 give index 1, and no match leaves -1.
                    for(int i = 0; i < FastReplyPreviewActivity.getIdList(activity).length; i++)
                    {
                        if(k == FastReplyPreviewActivity.getIdList(activity)[i])
                        {
                            l = i;
                            break;
                        }
                    }

                    // An id missing from the list loads no page and is only logged.
                    if(l >= 0)
                        FastReplyPreviewActivity.loadPageOf(activity,l, crmreplypictext.content);
                    else
                    if(QLog.isColorLevel())
                        QLog.d("FastReplyPreviewActivity", 2, "onGetReplyTextPicDetailSuccess index < 0");
                } else
                {
                    // On failure crmreplypictext is never read, so a null detail is harmless on
                    // this path.
                    QQToast.makeText(activity, 2131435054, 0).show();
                }
            } else
            if(QLog.isColorLevel())
                QLog.d("FastReplyPreviewActivity", 2, "onGetReplyTextPicDetailSuccess not FastReplyPreviewActivity");

	}

}
