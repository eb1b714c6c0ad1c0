/*
 * On a successful online-friends update, redraws the colleague rows; the list data is not reread.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The online friends came while the member picker shows the colleagues: their rows are shown
 * again.
 */
public class OrgMemberFriendListObserver extends FriendListObserver
{
    final SelectMemberActivity.OrgMemberAdapter adapter;

    public OrgMemberFriendListObserver(SelectMemberActivity.OrgMemberAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected void onUpdateOnlineFriends(boolean isSuccess, String[] uins)
    {
        // A failed update changes nothing.
        if (isSuccess)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
