/*
 * When a troop member fetch succeeds, message 0 goes to the adapter's handler, which rereads the
 * stored members. A failed fetch leaves the list alone.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The members of a troop came from the back end: the member picker's troop member list reads
 * them in.
 */
public class TroopMemberObserver extends FriendListObserver
{
    final SelectMemberActivity.TroopMemberAdapter adapter;
    /**
     * troopUin is stored, but onUpdateTroopMembers never compares it, so a member update for any
     * troop triggers the reload.
     */
    final String troopUin;

    public TroopMemberObserver(SelectMemberActivity.TroopMemberAdapter adapter, String troopUin)
    {
        this.adapter = adapter;
        this.troopUin = troopUin;
    }

    @Override
    protected void onUpdateTroopMembers(boolean isSuccess)
    {
        if (isSuccess)
        {
            SelectMemberActivity.TroopMemberAdapter.getHandler(adapter).sendEmptyMessage(0);
        }
    }
}
