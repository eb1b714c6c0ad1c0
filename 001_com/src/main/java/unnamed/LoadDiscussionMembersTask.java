/*
 * Runnable that passes the activity and the captured member list to ChatOptionActivity.access$500
 * when run; the list is held by reference, so edits made to it before run are what it sees.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatOptionActivity;

import java.util.List;

/**
 * Turns a discussion's stored members into the member grid's entries off the main thread.
 */
public class LoadDiscussionMembersTask implements Runnable
{
    final ChatOptionActivity activity;
    final List members;

    public LoadDiscussionMembersTask(ChatOptionActivity activity, List members)
    {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void run()
    {
        ChatOptionActivity.access$500(activity, members);
    }
}
