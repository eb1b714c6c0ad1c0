/*
 * Redraws the settings screen's status view when a status icon finishes loading. It does so only
 * while the view and status exist, only for the icon the current status asks for, and only with a
 * bitmap and state 200.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.richstatus.IIconListener;

public class ChatSettingIconListener implements IIconListener {

	final ChatSettingActivity activity;
	
	public ChatSettingIconListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIconLoaded(int requestId, int state, Bitmap bitmap) {
	      if ((activity.statusView != null) 
	    		  && (activity.statusInfo != null) 
	    		  && (activity.statusInfo.iconId == requestId) 
	    		  && (bitmap != null) 
	    		  && (state == 200)) {
	    	    ChatSettingActivity.updateStatusView(activity, activity.statusInfo, activity.statusView);
	      }
	}

}
