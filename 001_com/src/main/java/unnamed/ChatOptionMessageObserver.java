/*
 * Keeps the message filter switch in line with the contact's blacklist state. Insertion and
 * removal both re-read the friend instead of trusting the callback's outcome, so the switch shows
 * the stored group even when a request failed.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.data.Friends;

/**
 * Shows the message filter switch anew when the chat's contact went in or out of the black list
 * (the filtered group).
 */
public class ChatOptionMessageObserver extends MessageObserver
{
    final ChatOptionActivity activity;

    public ChatOptionMessageObserver(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onInsertIntoBlackList(boolean isSuccess, String uin)
    {
        refresh(uin);
    }

    @Override
    protected void onRemoveFromBlackList(boolean isSuccess, String uin)
    {
        refresh(uin);
    }

    private void refresh(String uin)
    {
        // Does nothing before the switch exists or for another contact's uin.
        if (activity.msgFilterSwitch == null || !activity.uin.equals(uin))
        {
            return;
        }
        Friends friend = ((FriendsManagerImp) activity.app.getManager(8)).findFriend(uin);
        // The listener is detached while the state is set and then reattached. Otherwise
        // setChecked would fire msgFilterCheckListener and start a new blacklist request. For
        // example, a friend in group -1002 shows unchecked, and an unknown friend (null) shows
        // checked.
        activity.msgFilterSwitch.setOnCheckedChangeListener(null);
        activity.msgFilterSwitch.setChecked(friend == null || friend.groupid != -1002);
        activity.msgFilterSwitch.setOnCheckedChangeListener(activity.msgFilterCheckListener);
    }
}
