package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Friend list observer that reacts to the avatar and details updates of the profile currently shown.
 */
public class ProfileFriendListObserver extends FriendListObserver{
	final BmqqProfileActivity activity;
	public ProfileFriendListObserver(BmqqProfileActivity activity){
		this.activity = activity;
	}
	@Override
	protected void onUpdateHead(boolean flag, String s) {
        // Failed updates and other uins are ignored; s must not be null or equals throws.
        if(flag && s.equals(BmqqProfileActivity.getUin(activity)))
            BmqqProfileActivity.updateAvatarFrom(activity,0, s);
    }
	/**
	 * The details of the profile's account changed (the enterprise handler tells so once it has
	 * stored a colleague's details): the profile shows them again.
	 */
	@Override
	protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
		if (isSuccess && uin.equals(BmqqProfileActivity.getUin(activity)))
			BmqqProfileActivity.loadMember(activity);
	}
	/**
	 * The remaining callbacks are intentionally empty for this screen.
	 */
	@Override
	protected void onUpdateUins(boolean flag, String as[]) {
    }
	@Override
    protected void onUpdateUinState(boolean flag, String s, int i) {
    }
	@Override
	protected void onUpdate(boolean flag) {
    }
	@Override
    protected void onUpdateFlag(boolean flag, boolean flag1) {
    }
	@Override
	protected void onUpdateData(boolean flag, Object obj) {
    }

}
