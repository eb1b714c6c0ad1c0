/*
 * Ends the may-know section's wait for the neighbour request. None of the callback's arguments are
 * read: only what mayKnowList holds decides what is shown.
 */
package unnamed;

import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.AddFriendActivity;
import com.tencent.mobileqq.app.LBSObserver;

import NeighborSvc.RespGetNeighbors;

/**
 * The people nearby came (or not): the may-know section stops its loading mark and shows the
 * people it has, or says it has none.
 */
public class AddFriendLbsObserver extends LBSObserver
{
    final AddFriendActivity activity;

    public AddFriendLbsObserver(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onGetNeighbors(boolean isSuccess, String key, RespGetNeighbors resp, boolean flag, int code)
    {
        // Unregisters first, so only one answer is handled even if more neighbour answers arrive.
        activity.removeObserver(this);
        // Clearing all four compound drawables removes the loading mark next to the title.
        activity.mayKnowTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The list is read as it stands, whether the request succeeded or not; an empty list shows
        // the empty layout and its text instead of the people.
        if (!activity.mayKnowList.isEmpty())
        {
            AddFriendActivity.triggerBindMayKnowList(activity);
        } else
        {
            activity.mayKnowEmptyLayout.setVisibility(View.VISIBLE);
            activity.mayKnowEmptyText.setText(R.string.may_know_empty);
        }
    }
}
