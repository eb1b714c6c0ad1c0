package unnamed;

import android.app.Activity;

import com.tencent.mobileqq.app.FriendListObserver;

/**
 * 好友列表改变事件观察类
 */
public class FriendListChangeObserver extends FriendListObserver{
	/**
	 * Held for the callback, which does nothing with it. Either generation's member picker
	 * (activity.SelectMemberActivity or selectmember.SelectMemberActivity) registers one.
	 */
	final Activity activity;

	public FriendListChangeObserver(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onFriendListChanged(boolean forceRefresh,String path) {
	}
}
