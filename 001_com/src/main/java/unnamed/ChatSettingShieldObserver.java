/*
 * Handles the results of adding to or removing from the shield list on the settings screen. It
 * acts only while the screen has a pending operation, which it clears before closing the progress
 * dialog. On success the friend's shield flag is reread from the shield manager rather than taken
 * from the reported uin list, and the shield view is redrawn.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.app.ShieldListObserver;
import com.tencent.mobileqq.managers.ShieldMsgManger;

import java.util.List;

public class ChatSettingShieldObserver extends ShieldListObserver {

	final ChatSettingActivity activity;
	
	public ChatSettingShieldObserver(ChatSettingActivity activity) {
		this.activity = activity;
	}

    @Override
    protected void onAddShieldList(boolean success, List uinList)
    {
      if (ChatSettingActivity.isPendingOperation(activity)) {
        ChatSettingActivity.setPendingOperation(activity, false);
        ChatSettingActivity.dismissProgressDialog(activity);
        // A failed add only clears the pending state and the dialog; unlike a failed delete, it
        // shows no toast.
        if (success) {
          ShieldMsgManger shieldManager = (ShieldMsgManger)activity.app.getManager(15);
          // Without the manager or a friend uin, the flag keeps its old value.
          if ((shieldManager != null) && (!TextUtils.isEmpty(ChatSettingActivity.getFriendUin(activity)))) {
        	  ChatSettingActivity.setShielded(activity, shieldManager.isShielded(ChatSettingActivity.getFriendUin(activity)));
          }
          ChatSettingActivity.refreshShieldState(activity);
        }
      }
    }

    @Override
    protected void onDeleteShieldList(boolean success, List uinList)
    {
      if (ChatSettingActivity.isPendingOperation(activity)) {
        ChatSettingActivity.setPendingOperation(activity, false);
        ChatSettingActivity.dismissProgressDialog(activity);
        if (success) {
          ShieldMsgManger shieldManager = (ShieldMsgManger)activity.app.getManager(15);
          if ((shieldManager != null) && (!TextUtils.isEmpty(ChatSettingActivity.getFriendUin(activity)))) {
        	  ChatSettingActivity.setShielded(activity, shieldManager.isShielded(ChatSettingActivity.getFriendUin(activity)));
          }
          ChatSettingActivity.refreshShieldState(activity);
        } else {
        	ChatSettingActivity.showToast(activity, 2131432544, 1);
        }
      }
    }
  }
