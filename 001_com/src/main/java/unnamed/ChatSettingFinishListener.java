/*
 * Dialog button handler that finishes the settings screen, then dismisses the screen's stored
 * dialog when it exists and is still showing.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ChatSettingActivity;

public class ChatSettingFinishListener implements DialogInterface.OnClickListener {

	final ChatSettingActivity activity;
	
	public ChatSettingFinishListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
          activity.finish();
          if ((ChatSettingActivity.getDialog(activity) != null) && (ChatSettingActivity.getDialog(activity).isShowing()))
            ChatSettingActivity.getDialog(activity).dismiss();
	}

}
