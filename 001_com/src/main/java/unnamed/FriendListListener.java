/*
 * One friend list observer serves three screens. Each constructor binds exactly one owner and
 * leaves the other two null, and onUpdateFriendList reloads whichever owner is set.
 */
package unnamed;

import com.tencent.crm.activity.CrmForwardActivity;
import com.tencent.mobileqq.activity.RecommendContactActivity;
import com.tencent.mobileqq.adapter.SearchFriendsAdapter;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Reloads its owner's friends (or the recommended contacts, which tell who is a friend, or the
 * CRM forward picker's colleagues' online states) once the friend list is updated.
 */
public class FriendListListener extends FriendListObserver
{
    private final SearchFriendsAdapter searchFriendsAdapter;

    private final RecommendContactActivity recommendContacts;
    private final CrmForwardActivity crmForward;

    public FriendListListener(SearchFriendsAdapter adapter)
    {
        this.searchFriendsAdapter = adapter;
        this.recommendContacts = null;
        this.crmForward = null;
    }

    public FriendListListener(RecommendContactActivity activity)
    {
        this.searchFriendsAdapter = null;
        this.recommendContacts = activity;
        this.crmForward = null;
    }

    public FriendListListener(CrmForwardActivity activity)
    {
        this.searchFriendsAdapter = null;
        this.recommendContacts = null;
        this.crmForward = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        // Each branch checks success and that its own owner is non-null, so one instance runs at
        // most one branch. A failed update leaves every owner untouched, and isComplete is not
        // consulted.
        if (isSuccess && recommendContacts != null)
        {
            recommendContacts.loadRecommendMsgs();
        }
        if (isSuccess && searchFriendsAdapter != null)
        {
            // The adapter's friends are replaced by a fresh query for the current account's uin,
            // not merged with the old list.
            searchFriendsAdapter.friends = searchFriendsAdapter.queryFriendDetails(searchFriendsAdapter.app.getCurrentUin());
        }
        if (isSuccess && crmForward != null)
        {
            CrmForwardActivity.callRefreshOnlineStatus(crmForward);
        }
    }
}
