/*
 * Binds a cursor of friend groups to the forward screen's friend list. It is a Runnable so it can
 * be run after the cursor has been obtained.
 */
package unnamed;

import android.database.Cursor;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.adapter.ForwardFriendListAdapter;

/**
 * Shows the account's friend groups (the cursor of content://eim.friendlist/group/<uin>) in the
 * forward screen's friend list, each opening on its friends.
 */
public class GroupCursorRunnable implements Runnable
{
    final ForwardSelectionActivity activity;
    final Cursor cursor;

    public GroupCursorRunnable(ForwardSelectionActivity activity, Cursor cursor)
    {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run()
    {
        // Each run creates a new adapter over the given cursor and replaces the list's old
        // adapter. The activity's friendAdapter field keeps the new one.
        activity.friendAdapter = new ForwardFriendListAdapter(activity, activity.app, cursor);
        activity.friendListView.setAdapter(activity.friendAdapter);
    }
}
