/*
 * Refreshes the adapter only once recommendMsgs exists, but updates the chat title on every run.
 * The unread count in the title therefore stays current even before the list has loaded.
 */
package unnamed;

import com.tencent.mobileqq.activity.RecommendContactActivity;

/**
 * Draws the recommended contacts again and counts the unread chats in the title.
 */
public class RefreshRunnable implements Runnable
{
    final RecommendContactActivity activity;

    public RefreshRunnable(RecommendContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.recommendMsgs != null)
        {
            activity.adapter.notifyDataSetChanged();
        }
        activity.updateChatTitle();
    }
}
