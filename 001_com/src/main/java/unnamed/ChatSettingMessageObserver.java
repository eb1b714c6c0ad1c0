/*
 * Handles the results of adding the chat partner to the blacklist or removing them from it. Each
 * result is acted on only while the screen has a pending operation; the flag is cleared and the
 * progress dialog closed before the outcome is applied, so any result arriving after that is
 * ignored.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.app.MessageObserver;

public class ChatSettingMessageObserver extends MessageObserver {


    final ChatSettingActivity activity;
    
    public ChatSettingMessageObserver(ChatSettingActivity activity) {
		this.activity = activity;
	}

  @Override
  protected void onInsertIntoBlackList(boolean success, String uin)
    {
      if (ChatSettingActivity.isPendingOperation(activity)) {
    	  ChatSettingActivity.setPendingOperation(activity, false);
    	  ChatSettingActivity.dismissProgressDialog(activity);
        if (success) {
          // The shield flag changes only when the result names this screen's friend, but the
          // shield view is redrawn after any success.
          if ((uin != null) && (uin.equals(ChatSettingActivity.getFriendUin(activity)))) {
        	  ChatSettingActivity.setShielded(activity, true);
          }
          ChatSettingActivity.refreshShieldState(activity);
        } else {
        	ChatSettingActivity.showToast(activity, 2131432543, 1);
        }
      }
    }

    @Override
    protected void onRemoveFromBlackList(boolean success, String uin)
    {
      if (ChatSettingActivity.isPendingOperation(activity)) {
    	  ChatSettingActivity.setPendingOperation(activity, false);
    	  ChatSettingActivity.dismissProgressDialog(activity);
        if (success) {
          if ((uin != null) && (uin.equals(ChatSettingActivity.getFriendUin(activity)))) {
        	  ChatSettingActivity.setShielded(activity, false);
          }
          ChatSettingActivity.refreshShieldState(activity);
        } else {
        	ChatSettingActivity.showToast(activity, 2131432543, 1);
        }
      }
    }
  }
