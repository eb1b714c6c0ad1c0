package unnamed;

import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * 好友列表改变事件观察类
 */
public class FriendListChangeObserver extends FriendListObserver{
	/**
	 * Held for the callback, which does nothing with it.
	 */
	final SelectMemberActivity activity;

	public FriendListChangeObserver(SelectMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onFriendListChanged(boolean forceRefresh,String path) {
	}
}
