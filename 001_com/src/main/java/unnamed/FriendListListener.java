package unnamed;

import com.tencent.crm.activity.CrmForwardActivity;
import com.tencent.mobileqq.adapter.SearchFriendsAdapter;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Reloads its owner's friends once the friend list is updated.
 */
public class FriendListListener extends FriendListObserver
{
    private final SearchFriendsAdapter searchFriendsAdapter;
    private final CrmForwardActivity crmForward;

    public FriendListListener(SearchFriendsAdapter adapter)
    {
        this.searchFriendsAdapter = adapter;
        this.crmForward = null;
    }

    /** The CRM forward picker shows its colleagues' online states again. */
    public FriendListListener(CrmForwardActivity activity)
    {
        this.searchFriendsAdapter = null;
        this.crmForward = activity;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        if (isSuccess && searchFriendsAdapter != null)
        {
            searchFriendsAdapter.friends = searchFriendsAdapter.queryFriendDetails(searchFriendsAdapter.app.getCurrentUin());
        }
        if (isSuccess && crmForward != null)
        {
            CrmForwardActivity.callRefreshOnlineStatus(crmForward);
        }
    }
}
