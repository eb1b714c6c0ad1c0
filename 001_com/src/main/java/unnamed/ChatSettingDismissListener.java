/*
 * Dialog button handler that dismisses the settings screen's stored dialog when it exists and is
 * showing; the dialog passed to onClick is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ChatSettingActivity;

public class ChatSettingDismissListener implements
		android.content.DialogInterface.OnClickListener {

	final ChatSettingActivity activity;
	
	public ChatSettingDismissListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if ((ChatSettingActivity.getDialog(activity)  != null) 
				&& (ChatSettingActivity.getDialog(activity) .isShowing()))
            ChatSettingActivity.getDialog(activity) .dismiss();
	}

}
