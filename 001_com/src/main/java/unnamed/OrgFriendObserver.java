/*
 * Listens for friend list updates and, on success, asks the adapter's handler to reread the
 * colleagues.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListObserver;

/**
 * The friend list was stored while the member picker shows the colleagues: they are read in
 * again.
 */
public class OrgFriendObserver extends FriendListObserver
{
    final SelectMemberActivity.OrgMemberAdapter adapter;

    public OrgFriendObserver(SelectMemberActivity.OrgMemberAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete)
    {
        // A failed update sends nothing; message 0 is the same one the layout listener sends for
        // the first read.
        if (isSuccess)
        {
            SelectMemberActivity.OrgMemberAdapter.getHandler(adapter).sendEmptyMessage(0);
        }
    }
}
