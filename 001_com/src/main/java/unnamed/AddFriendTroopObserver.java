/*
 * Handles a single troop search answer. The observer removes itself and ends the progress, then
 * either shows a tip under the input or starts AddFriendLogicActivity with a join request.
 */
package unnamed;

import android.content.Intent;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.AddFriendActivity;
import com.tencent.mobileqq.activity.AddFriendLogicActivity;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;

/**
 * The troop search's answer: nobody found is told under the input; the first troop found opens the
 * request to join it.
 */
public class AddFriendTroopObserver extends TroopObserver
{
    final AddFriendActivity activity;

    public AddFriendTroopObserver(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onSearchTroopResult(boolean isSuccess, ArrayList<TroopInfo> troops)
    {
        // Removed before anything else, so only this one answer is handled.
        activity.removeObserver(this);
        // The progress is ended on both paths, whether a troop was found or not.
        AddFriendActivity.dismissProgressFor(activity);
        // isSuccess is never read, so a null or empty list from a failed search gets the same
        // not-found tip.
        if (troops == null || troops.isEmpty())
        {
            activity.showTipResId(R.string.search_troop_not_found);
            return;
        }
        // Only the first troop is used and the rest of the list is ignored; its uin and name go to
        // the join screen as troop_code and name.
        TroopInfo troop = troops.get(0);
        activity.startActivity(new Intent(activity, AddFriendLogicActivity.class).putExtra("type", AddFriendLogicActivity.TYPE_TROOP)
                .putExtra("troop_code", troop.troopuin).putExtra("name", troop.troopname));
    }
}
