/*
 * Scheduled on a Timer, so run happens on the timer's thread, not the UI thread.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoPreview;

import java.util.TimerTask;

/**
 * Tries the picture's compression once more, after a failed try.
 */
public class CompressRetryTask extends TimerTask
{
    private final PhotoPreview.CompressThread thread;

    public CompressRetryTask(PhotoPreview.CompressThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        // A Java Thread can be started only once, so the retry starts the thread that nextTry()
        // hands back.
        thread.nextTry().start();
    }
}
