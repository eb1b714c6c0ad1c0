package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.widget.ExpandableListView;

/**
 * A tapped online friend opens the chat with him.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener
{
    final OnlineFriendsActivity activity;

    public ChildClickListener(OnlineFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition)
    {
        Friends friend = (Friends) activity.friendsAdapter.getChild(groupPosition, childPosition);
        activity.openChatActivity(friend.uin, 0, ContactUtils.getFriendName(friend));
        return true;
    }
}
