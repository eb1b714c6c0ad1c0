/*
 * On click, sends the preview activity's prepared share message as a struct message to its uin. It
 * then finishes with result code 0 and the boolean extra finSelf set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.bmqq.activity.FastReplyPreviewActivity;
import com.tencent.mobileqq.utils.ShareMsgHelper;

public class FastReplyShareClickListener implements android.view.View.OnClickListener {
	final FastReplyPreviewActivity activity;
	public FastReplyShareClickListener(FastReplyPreviewActivity activity){
		this.activity = activity;
	}
	@Override
    public void onClick(View view)
    {
        ShareMsgHelper.sendStructMsg(activity.app, FastReplyPreviewActivity.getUin(activity), 1025, FastReplyPreviewActivity.getShareMsg(activity), null);
        Intent intent = new Intent();
        intent.putExtra("finSelf", true);
        // The result must be set before finish() for the starting activity to receive it.
        activity.setResult(0, intent);
        activity.finish();
    }

}
