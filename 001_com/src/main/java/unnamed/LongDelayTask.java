/*
 * Runnable that calls the share screen's loadDiscussionList when run; any delay comes from whoever
 * schedules it, as nothing here waits.
 */
package unnamed;

import com.tencent.extension.ShareActivity;

/**
 * Two seconds after the share screen opens: its discussion list is read.
 */
public class LongDelayTask implements Runnable
{
    private final ShareActivity activity;

    public LongDelayTask(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadDiscussionList();
    }
}
