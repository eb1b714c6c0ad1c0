/*
 * Friend list observer that keeps the organization screen's list current. Five callbacks (friend
 * list, friend info, friend detail, online friends and data) call the activity's notifyAdapterOf
 * when they report success, so rows are rebound. The uin list, group action, setting, status and
 * remark callbacks have empty bodies and change nothing on screen.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.proxy.GroupActionResp;

public class OrgFriendListObserver extends FriendListObserver {
    final OrganizationActivity activity; //OrganizationActivity.this

    private OrgFriendListObserver(OrganizationActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument only tags access and is not stored; the call forwards to the private
     * constructor.
     */
    public OrgFriendListObserver(OrganizationActivity activity,  OrgRefreshRunnable accessTag) {
        this(activity);
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        // Either flag is enough, so an update with isSuccess false and isComplete true still
        // refreshes the list.
        if (isSuccess || isComplete) {
            OrganizationActivity.notifyAdapterOf(activity);
        }
    }

    @Override
    protected void onUpdateUinList(boolean isSuccess, String[] uins) {
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess) {
            OrganizationActivity.notifyAdapterOf(activity);
        }
    }

    @Override
    protected void onAddGroupResp(boolean isSuccess, GroupActionResp resp) {
    }

    @Override
    protected void onUpdateFriendSetting(boolean isSuccess, String uin, int value) {
    }

    @Override
    protected void onUpdateStatus(String uin, byte status, byte detail) {
    }

    @Override
    protected void onUpdateFriendDetail(boolean success, boolean flag, boolean extraFlag, String uin, Bundle extras) {
        if (success) {
            OrganizationActivity.notifyAdapterOf(activity);
        }
    }

    @Override
    protected void onUpdateOnlineFriends(boolean success, String[] uins) {
        if (success) {
            OrganizationActivity.notifyAdapterOf(activity);
        }
    }

    @Override
    protected void onUpdateData(boolean success, Object data) {
        if (success) {
            OrganizationActivity.notifyAdapterOf(activity);
        }
    }

    @Override
    protected void onRenameGroupResp(boolean isSuccess, GroupActionResp resp) {
    }

    @Override
    protected void onUpdateRemark(boolean isSuccess, String uin, String remark, byte type) {
    }

    @Override
    protected void onDeleteGroupResp(boolean isSuccess, GroupActionResp resp) {
    }

    @Override
    protected void onMoveGroupResp(boolean isSuccess, GroupActionResp resp) {
    }
}
