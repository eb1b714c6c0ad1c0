package unnamed;

import com.tencent.mobileqq.adapter.SearchFriendsAdapter;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * Reloads its owner's friends once the friend list is updated.
 */
public class FriendListListener extends FriendListObserver
{
    private final SearchFriendsAdapter searchFriendsAdapter;

    public FriendListListener(SearchFriendsAdapter adapter)
    {
        this.searchFriendsAdapter = adapter;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        if (isSuccess && searchFriendsAdapter != null)
        {
            searchFriendsAdapter.friends = searchFriendsAdapter.queryFriendDetails(searchFriendsAdapter.app.getCurrentUin());
        }
    }
}
