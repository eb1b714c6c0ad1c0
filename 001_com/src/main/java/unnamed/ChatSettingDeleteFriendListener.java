/*
 * Confirm handler of the delete-friend dialog. With a network connection it asks the friend list
 * handler to delete the friend, posts message 16711681 with the uin to the chat screen's handler,
 * reports the click and finishes the settings screen. Without a connection it only shows a toast
 * and the screen stays open.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.util.BaseApplication;

public class ChatSettingDeleteFriendListener implements DialogInterface.OnClickListener {

	final ChatSettingActivity activity;
	final String uin;
	
	public ChatSettingDeleteFriendListener(ChatSettingActivity activity, String uin) {
		this.activity = activity;
		this.uin = uin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
        {
          ((FriendListHandler)this.activity.app.getBusinessHandler(1)).deleteFriend(uin, (byte)2);
          
          Handler chatHandler = activity.app.getHandler(ChatActivity.class);
          // If the chat screen has no registered handler, no message is sent, but the deletion and
          // report still happen.
          if(chatHandler != null)
          {
              chatHandler.sendMessage(chatHandler.obtainMessage(16711681, uin));
          }
          
          ReportController.reportClickEvent(activity.app, "CliOper", "", "", "AIO", "AIO_delete_frd", 0, 0, "", "", "", "");
          activity.finish();
        }
        else {
          ChatSettingActivity.showToast(activity, 2131431541, 1);
        }
	}

}
