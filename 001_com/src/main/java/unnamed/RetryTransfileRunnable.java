/*
 * Runnable that clears the preview's error flag and then asks it to retry the transfer.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoPreview;

/**
 * Retries the previewed picture's failed transfer.
 */
public class RetryTransfileRunnable implements Runnable
{
    private final PhotoPreview activity;

    public RetryTransfileRunnable(PhotoPreview activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The flag is cleared before the retry, so a new failure during it can set it again.
        activity.transfileError = false;
        activity.retryTransfile();
    }
}
