/*
 * Plays the sound of a picture emoticon when its image is tapped in the chat history. The sound
 * path is built from the emoticon's epId and eId. Playback goes through the history's shared
 * player, which is created on first use and also serves voice items.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.activity.ChatHistory;
import com.tencent.mobileqq.emosm.EmosmUtils;
import com.tencent.mobileqq.emoticonview.PicEmoticonInfo;

/**
 * 表情音频点击回调
 *
 */
public class EmoticonSoundClickListener implements View.OnClickListener {

	final PicEmoticonInfo info;
	final ChatHistory.ChatHistoryAdapter adapter;

	public EmoticonSoundClickListener(ChatHistory.ChatHistoryAdapter adapter, PicEmoticonInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	public void onClick(View v) {
		// Clicks on anything other than an ImageView are ignored; the parent view and the tapped
		// view's tag go to the player with mode 1.
		if (v != null && v instanceof ImageView) {
			View parentView = (View) v.getParent();
			Object tag = v.getTag();
			String sndPath = EmosmUtils.getEmoticonSoundPath(
					info.emoticon.epId, info.emoticon.eId);
			if (adapter.chatHistory.playingPttInfo == null) {
				adapter.chatHistory.playingPttInfo = 
						new ChatHistory.PlayingPttHistoryInfo(adapter.chatHistory);
			}
			adapter.chatHistory.playingPttInfo.play(1,
					parentView, tag, sndPath);
		}
		
	}

}
