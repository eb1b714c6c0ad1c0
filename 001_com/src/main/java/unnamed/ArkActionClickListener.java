/*
 * Click handler that routes a tapped rich message in the chat history to one of four actions: a
 * decoded jump URL, a share action, an app launch carrying account credentials, or a picture
 * preview. The choice depends on the action type and the message's session type. All state is
 * fixed at construction: the adapter supplies the history screen and its app, and the parameter
 * supplies the message record.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivityUtils;
import com.tencent.mobileqq.activity.ChatHistory;
import com.tencent.mobileqq.activity.ImageViewParameter;
import com.tencent.mobileqq.activity.aio.item.PicItemBuilder;
import com.tencent.mobileqq.utils.JumpAction;
import com.tencent.mobileqq.utils.JumpParser;
import com.tencent.mobileqq.utils.httputils.PkgTools;
import com.tencent.open.adapter.OpenAppClient;

/**
 * ark 处理
 */
public class ArkActionClickListener implements View.OnClickListener {

	final int actionType;
	final ImageViewParameter parameter;
	final String url;
	final ChatHistory.ChatHistoryAdapter adapter;
	
	public ArkActionClickListener(ChatHistory.ChatHistoryAdapter adapter, int actionType, ImageViewParameter parameter, String url) {
		this.adapter = adapter;
		this.actionType = actionType;
		this.parameter = parameter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Type -3000 in a session of type 1001 takes the jump path and returns, so it never
		// reaches the share path that -3000 uses otherwise.
		if ((actionType == -3000) && parameter.message.istroop == 1001) {
            String decodedUrl = PkgTools.decode(url);
            JumpAction jumpAction = JumpParser.parse(adapter.chatHistory.app, adapter.chatHistory, decodedUrl);
            // When parsing yields no action, the click does nothing.
            if (jumpAction != null) {
                jumpAction.execute();
            }
			return;
		}
		// Any type outside these four share types lands here: -3005 still opens the share action,
		// -3001 launches an app, and every other type falls through to the picture preview.
		if ((actionType != -3000) && (actionType != -3004) && (actionType != -30002) && (actionType != -30003)){
			if (actionType == -3005){
				ChatActivityUtils.openShareAction((Context)adapter.chatHistory, adapter.chatHistory.app, parameter.message.action, parameter.message.shareAppID, parameter.message.msgtype);
				return;
			}
			if (actionType == -3001) {
                Bundle bundle = new Bundle();
                bundle.putString("schemaurl", url);
                bundle.putString("uin", adapter.chatHistory.app.getCurrentAccountUin());
                bundle.putString("vkey", adapter.chatHistory.app.getVkey());
                OpenAppClient.openApp(adapter.chatHistory, bundle);
			} else {
				PicItemBuilder.showPicPreview(v.getContext(), v,
						parameter.message, ChatHistory.getSessionInfo(adapter.chatHistory));
			}
		} else {
			ChatActivityUtils.openShareAction(adapter.chatHistory, adapter.chatHistory.app, parameter.message.action, parameter.message.shareAppID, parameter.message.msgtype);
		}
	}
}
