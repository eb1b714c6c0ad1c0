package unnamed;

import android.os.Message;

import com.tencent.mobileqq.activity.ChatSettingActivity;

/**
 * 查询标签, 有结果时发消息给界面显示
 */
public class ChatSettingSyncTask implements Runnable {

	final ChatSettingActivity activity;
	final StringBuilder builder;
    
    public ChatSettingSyncTask(ChatSettingActivity activity, StringBuilder builder) {

    	this.activity = activity;
    	this.builder = builder;
    }

	public void run() {
        // Only a positive count posts the update.
        if (ChatSettingActivity.queryTags(activity,ChatSettingActivity.getSessionUin(activity), ChatSettingActivity.getUinType(activity), builder) > 0) {
          // The builder text is taken after the query, so the posted text is the tags it found;
          // null when the builder is null or empty.
          String builderString = null;
          if ((builder != null) && (builder.length() > 0)) {
            builderString = builder.toString();
          }
          Message msg = activity.uiHandler.obtainMessage();
          msg.what = 18;
          msg.obj = builderString;
          msg.sendToTarget();
        }
      }
  }
