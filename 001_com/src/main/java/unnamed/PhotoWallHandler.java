/*
 * Runs on the looper of the thread that creates it. Other parts of the activity send it what
 * codes, and it acts on activity fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mobileqq.activity.PhotoWallActivity;

/**
 * The photo wall's work on the UI thread: the next thumbnail to make (0), the wall drawn anew
 * (2), and the wall scrolled to its end (4) or its top (5).
 */
public class PhotoWallHandler extends Handler
{
    private final PhotoWallActivity activity;

    public PhotoWallHandler(PhotoWallActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                PhotoWallActivity.UploadTask task;
                // Holding the activity's monitor makes the null check and the poll one step
                // against other code that locks the activity. A null queue or an empty poll does
                // nothing.
                synchronized (activity)
                {
                    task = activity.uploadQueue == null ? null : activity.uploadQueue.poll();
                }
                if (task != null)
                {
                    // Each message starts at most one task, so another message 0 is needed for the
                    // next one.
                    activity.startUploadTask(task);
                }
                break;
            case 2:
                activity.photoAdapter.notifyDataSetChanged();
                break;
            case 4:
                activity.rootView.fullScroll(View.FOCUS_DOWN);
                break;
            case 5:
                activity.rootView.fullScroll(View.FOCUS_UP);
                break;
            // Any other code, such as 1 or 3, is ignored.
            default:
        }
    }
}
