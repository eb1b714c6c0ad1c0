/*
 * Friend list observer for the settings page. A successful info update of the own account refills
 * the page, while a face update only reloads the face.
 */
package unnamed;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Shows the signed-in account afresh on the settings page when its own information or face has
 * changed.
 */
public class HrtxFriendListObserver extends FriendListObserver {

    final HrtxSetting setting;

    public HrtxFriendListObserver(HrtxSetting setting) {
        this.setting = setting;
    }

    private static boolean isSelf(String uin) {
        // A null uin is never the account. The account is read from the application on each call,
        // so the check always uses the account signed in at that moment.
        return uin != null && uin.equals(BaseApplicationImpl.getApplication().getApp().getAccount());
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess && isSelf(uin)) {
            setting.fillData();
        }
    }

    @Override
    protected void onUpdateHead(boolean isSuccess, String uin) {
        if (isSuccess && isSelf(uin)) {
            setting.loadFace(uin);
        }
    }
}
