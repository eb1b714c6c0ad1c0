/*
 * One-shot observer for a friend search.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.AddFriendActivity;
import com.tencent.mobileqq.app.FriendListObserver;

import SummaryCard.RespSearch;

/**
 * The friend search's answer: nobody found is told under the input, one person opens his profile,
 * several are listed.
 */
public class SearchFriendObserver extends FriendListObserver
{
    final AddFriendActivity activity;

    public SearchFriendObserver(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateData(boolean isSuccess, Object data)
    {
        // It removes itself first, so a later update for another search does not reach this
        // handler.
        activity.removeObserver(this);
        // The progress is dismissed in every outcome, including failure.
        AddFriendActivity.dismissProgressFor(activity);
        // A failed update is treated like an empty answer, and data is cast only on success.
        RespSearch found = isSuccess ? (RespSearch) data : null;
        // Null and an empty vRecords both lead to the not-found tip; e.g. a failed request ends
        // here whatever its data.
        if (found == null || found.vRecords.isEmpty())
        {
            activity.showTipResId(R.string.search_friend_not_found);
        } else if (found.vRecords.size() == 1)
        {
            // The single record is opened with the current account's uin; the last argument is
            // null.
            AddFriendActivity.openProfileFromSearch(activity.app, activity, found.vRecords.get(0), activity.app.getCurrentAccountUin(), null);
        } else
        {
            activity.openSearchResult(found);
        }
    }
}
