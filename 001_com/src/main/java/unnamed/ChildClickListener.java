/*
 * One listener class serves two screens. Each constructor sets exactly one of the two activity
 * fields and leaves the other null. The widget callback picks the path from whichever field is
 * set.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.utils.ContactUtils;

/**
 * A friend tapped in the forward screen: the dialog to forward to him opens, unless one is open.
 * A tapped online friend opens the chat with him.
 */
public class ChildClickListener implements com.tencent.widget.ExpandableListView.OnChildClickListener
{
    final ForwardSelectionActivity forwardActivity;
    final OnlineFriendsActivity activity;

    public ChildClickListener(ForwardSelectionActivity activity)
    {
        this.forwardActivity = activity;
        this.activity = null;
    }

    public ChildClickListener(OnlineFriendsActivity activity)
    {
        this.forwardActivity = null;
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // The check on forwardDialog keeps a quick second tap from stacking a second dialog over
        // the first.
        if (forwardActivity.forwardDialog == null || !forwardActivity.forwardDialog.isShowing())
        {
            // The row view's tag holds the friend's uin and name. createForwardDialog gets them
            // with 0 as its second argument.
            QQServiceEntry.Tag friend = (QQServiceEntry.Tag) v.getTag();
            forwardActivity.forwardDialog = forwardActivity.createForwardDialog(friend.uin, 0, friend.name);
            forwardActivity.forwardDialog.show();
        }
        // Returns true so the list treats the click as handled.
        return true;
    }

    @Override
    public boolean onChildClick(com.tencent.widget.ExpandableListView parent, View v, int groupPosition, int childPosition)
    {
        // On the forward screen this delegates to the Android-style method with a null parent and
        // id 0, which that method does not read.
        if (forwardActivity != null)
        {
            return onChildClick((ExpandableListView) null, v, groupPosition, childPosition, 0L);
        }
        // For online friends, the friend is looked up from the adapter by group and child
        // position. The chat opens with ContactUtils' display name for that friend.
        Friends friend = (Friends) activity.friendsAdapter.getChild(groupPosition, childPosition);
        activity.openChatActivity(friend.uin, 0, ContactUtils.getFriendName(friend));
        return true;
    }
}
