/*
 * Turns a friend list update into a tip on the scanner screen: a success tip with its icon when
 * the update succeeded, and a failure tip otherwise.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Hears the friend added from a scanned card's profile (FriendListHandler.addFriend) and says
 * whether it worked.
 */
public class FriendListObserverImpl extends FriendListObserver
{
    private final ScanerActivity activity;

    public FriendListObserverImpl(ScanerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        // The tip depends only on isSuccess and ignores isComplete, so every update this observer
        // hears while it is registered shows exactly one tip.
        if (isSuccess)
        {
            QRUtils.tips(activity, R.string.qrcode_add_friend_succ, QRUtils.TipsIcon.SUCCESS);
        } else
        {
            QRUtils.tips(activity, R.string.qrcode_add_friend_fail, QRUtils.TipsIcon.FAIL);
        }
    }
}
