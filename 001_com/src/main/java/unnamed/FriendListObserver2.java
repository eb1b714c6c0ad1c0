/*
 * Redraws the background screen's selection list when friend info is updated.
 */
package unnamed;

import com.tencent.mobileqq.activity.MyBackgroundActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The card cover screen hears the account's card come anew: its cells are drawn again.
 */
public class FriendListObserver2 extends FriendListObserver
{
    final MyBackgroundActivity activity;

    public FriendListObserver2(MyBackgroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess)
    {
        // Only a successful update of the current account's own info triggers the redraw.
        // notifyDataSetChanged makes the list rebind its visible cells from the adapter.
        if (isSuccess && activity.app.getCurrentAccountUin().equals(uin))
        {
            activity.selectionListAdapter.notifyDataSetChanged();
        }
    }
}
