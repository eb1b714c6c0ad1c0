/*
 * Dialog button handler whose click does nothing; the activity it holds is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.ChatSettingActivity;

public class ChatSettingNoOpListener implements DialogInterface.OnClickListener {

	final ChatSettingActivity activity;
	
	public ChatSettingNoOpListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
