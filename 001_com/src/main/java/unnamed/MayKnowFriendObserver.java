/*
 * Friend list observer that rebuilds the add-friend screen's may-know list from
 * MayKnowManActivity.getMayKnowList for the current account and tells the adapter to redraw.
 */
package unnamed;

import com.tencent.mobileqq.activity.AddFriendActivity;
import com.tencent.mobileqq.activity.MayKnowManActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Once the friend list changed, people who became friends leave the may-know grid.
 */
public class MayKnowFriendObserver extends FriendListObserver
{
    final AddFriendActivity activity;

    public MayKnowFriendObserver(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        // A failed update is ignored, as is any update that arrives before the adapter exists;
        // isComplete plays no part, so partial updates also trigger a rebuild.
        if (isSuccess && activity.mayKnowAdapter != null)
        {
            activity.mayKnowList = MayKnowManActivity.getMayKnowList(activity, activity.app.getCurrentAccountUin());
            activity.mayKnowAdapter.notifyDataSetChanged();
        }
    }
}
