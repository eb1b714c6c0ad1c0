/*
 * Handler of the chat settings screen that turns posted messages into screen updates. Message 18
 * carries tag text to show, 32 recomputes the contact name and shield state before redrawing the
 * shield view, and 33 refreshes the views. Message 16711681 carries a uin and closes the screen
 * when it matches this session.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.ChatSettingActivity;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.managers.ShieldMsgManger;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.ContactUtils;

public class ChatSettingHandler extends Handler {

	final ChatSettingActivity activity;
	
	public ChatSettingHandler(ChatSettingActivity activity) {
		this.activity = activity;
	}

    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 18:
        String tags = (String)msg.obj;
        ChatSettingActivity.showTags(activity, tags);
        break;
      case 32:
        // For every session type except 1001, the shield state comes from the shield manager; type
        // 1006 first resolves the contact name from the contact key.
        if (ChatSettingActivity.getUinType(activity) != 1001) {
    	  if (ChatSettingActivity.getUinType(activity) == 1006) {
    		  // With no contact key, or no name found for it, the contact name is hidden.
    		  if (TextUtils.isEmpty(ChatSettingActivity.getContactKey(activity))) {
    			  ChatSettingActivity.setShowContactName(activity, false);
    		  } else {
	              String friendNick = ContactUtils.getContactName(activity.app, ChatSettingActivity.getContactKey(activity));
	              if (!TextUtils.isEmpty(friendNick)) {
	            	  ChatSettingActivity.setShowContactName(activity, true);
	            	  ChatSettingActivity.setContactName(activity, friendNick);
	              }
	              else
	            	  ChatSettingActivity.setShowContactName(activity, false);
    		  }
    	  }
          ShieldMsgManger shieldManager = (ShieldMsgManger)activity.app.getManager(15);
          if ((shieldManager != null) && (!TextUtils.isEmpty(ChatSettingActivity.getFriendUin(activity)))) {
        	  ChatSettingActivity.setShielded(activity, shieldManager.isShielded(ChatSettingActivity.getFriendUin(activity)));
          }
        }
        else {
          // Type 1001 instead treats a friend in group -1002 as shielded; if the friend manager is
          // missing, the shield flag keeps its previous value.
          FriendManager fm = (FriendManager)activity.app.getManager(8);
          if (fm != null) {
            Friends f = fm.findFriend(ChatSettingActivity.getFriendUin(activity));
            if ((f != null) && (f.groupid == -1002))
          	  ChatSettingActivity.setShielded(activity, true);
            else
          	  ChatSettingActivity.setShielded(activity, false);
          }
        }
        ChatSettingActivity.refreshShieldState(activity);
        break;
      case 33:
    	  ChatSettingActivity.updateViews(activity);
        break;
      case 16711681:
        // Only type 0 sessions close here, and only when the posted uin equals the session uin; a
        // null on either side keeps the screen open.
        if (ChatSettingActivity.getUinType(activity) == 0) {
          String param = (String)msg.obj;
          if ((ChatSettingActivity.getSessionUin(activity) != null) && (param != null) && (ChatSettingActivity.getSessionUin(activity).equals(param)))
            activity.finish();
        }
        break;
      default:
        break;
      }
    }

  }
