/*
 * Both callbacks pass an answer on only while the picker has a pending request, meaning
 * pendingAddMembers is set, and its subType matches the callback. A member update must also be for
 * the picker's groupCode. answer turns the outcome into a message on refreshHandler, so the
 * picker's handler does the UI work.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.DiscussionObserver;

import java.util.ArrayList;

/**
 * Hears the answer to the member picker's discussion request, a creation or an addition of
 * members, and hands it to the picker's refresh handler: message 0 with the discussion's uin when
 * it was made, 1 when it failed. Answers to requests of other screens are left alone.
 */
public class DiscussionListener extends DiscussionObserver
{
    final SelectMemberActivity activity;

    public DiscussionListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCreateDiscussion(boolean isSuccess, String discussionUin)
    {
        // A creation answer carries no uin to compare with, so any creation answer is taken while
        // a create is pending.
        if (activity.subType == SelectMemberActivity.SUB_TYPE_CREATE && activity.pendingAddMembers != null)
        {
            answer(isSuccess, discussionUin);
        }
    }

    @Override
    protected void onDiscussionMembersUpdated(boolean isSuccess, long discussionUin, ArrayList<String> memberUins)
    {
        // discussionUin arrives as a long and is compared as text, so 123456 matches groupCode
        // "123456" but not "0123456".
        if (activity.subType == SelectMemberActivity.SUB_TYPE_ADD_MEMBER && activity.pendingAddMembers != null
                && String.valueOf(discussionUin).equals(activity.groupCode))
        {
            // Passes groupCode rather than the long, so the message carries the same string the
            // picker holds.
            answer(isSuccess, activity.groupCode);
        }
    }

    private void answer(boolean isSuccess, String discussionUin)
    {
        if (isSuccess)
        {
            activity.refreshHandler.obtainMessage(0, discussionUin).sendToTarget();
        } else
        {
            activity.refreshHandler.sendEmptyMessage(1);
        }
    }
}
