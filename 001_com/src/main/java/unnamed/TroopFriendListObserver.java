/*
 * Reloads the troop member list after every successful friend list update, so names drawn from
 * friends' remarks stay current; a failed update changes nothing.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The friend list changed while a troop's members show in the member picker: they are read in
 * again, since a member's name there may be a friend's remark.
 */
public class TroopFriendListObserver extends FriendListObserver
{
    final SelectMemberActivity.TroopMemberAdapter adapter;

    public TroopFriendListObserver(SelectMemberActivity.TroopMemberAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        if (isSuccess)
        {
            // Message 0 has the adapter's handler reread and re-sort the stored members on the
            // main thread.
            SelectMemberActivity.TroopMemberAdapter.getHandler(adapter).sendEmptyMessage(0);
        }
    }
}
