/*
 * Plays a voice message from the chat history through the history's shared player, creating that
 * player when none exists.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tencent.mobileqq.activity.ChatHistory;

/**
 * chat history 播放ptt
 */
class PlayPttTask implements Runnable {

	final PttItemHolder holder;
	final Object tag;
	final View view;
	
	PlayPttTask(PttItemHolder holder ,Object tag, View view) {
		this.holder = holder;
		this.tag = tag;
		this.view = view;
	}

	public void run() {
		// For type 0 the player must already exist and accept the tag, otherwise a toast is shown
		// and nothing plays; other types skip this check.
		if (holder.type == 0
				&& (holder.adapter.chatHistory.playingPttInfo == null || !holder.adapter.chatHistory.playingPttInfo
						.canPlay(0, tag))) {
			Toast.makeText(holder.adapter.context, holder.adapter.chatHistory.getString(2131432527), Toast.LENGTH_SHORT).show();
			return;
		}
        if (holder.adapter.chatHistory.playingPttInfo == null) {
        	holder.adapter.chatHistory.playingPttInfo = (new ChatHistory.PlayingPttHistoryInfo(
        			holder.adapter.chatHistory));
        }
		holder.adapter.chatHistory.playingPttInfo.play(0, view, tag,
				holder.path);
	}
	
}
