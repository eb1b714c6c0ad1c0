/*
 * Sets the right padding of the frame's header view from message codes: what 1 gives it 40 pixels,
 * what 2 resets it to zero, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.selectmember.FriendListInnerFrame;

/**
 * 根据消息设置headerView的右侧内边距
 */
public class FriendListPaddingHandler extends Handler{
	final FriendListInnerFrame frame;
	public FriendListPaddingHandler(FriendListInnerFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			frame.mHeaderView.setPadding(0, 0, 40, 0);
			break;
		case 2:
			frame.mHeaderView.setPadding(0, 0, 0, 0);
			break;
		default:
			break;
		}
	}
}
