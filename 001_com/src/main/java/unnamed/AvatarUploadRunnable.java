/*
 * Runs one photo wall thumbnail task, then sends messages 2 and 0 to the wall's handler so that it
 * redraws and moves on to the next queued task.
 */
package unnamed;

import com.tencent.mobileqq.activity.PhotoWallActivity;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.util.QLog;

/**
 * Makes one thumbnail of the photo wall: the task's picture scaled to its side (or copied) at its
 * path; the wall is then drawn anew and the next task taken.
 */
public class AvatarUploadRunnable implements Runnable
{
    private final PhotoWallActivity activity;
    private final PhotoWallActivity.UploadTask task;

    public AvatarUploadRunnable(PhotoWallActivity activity, PhotoWallActivity.UploadTask task)
    {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run()
    {
        try
        {
            // With compress set, the source is scaled into a box of thumbSize on each side;
            // otherwise the file is copied unchanged to portraitPath.
            if (task.compress)
            {
                ImageUtil.compressImagetoSize(activity, task.sourcePath, task.portraitPath, task.thumbSize, task.thumbSize);
            } else
            {
                FileUtils.copyFile(task.sourcePath, task.portraitPath);
            }
        } catch (Exception e)
        {
            // A failure is only logged and the messages below are still sent, so a bad picture
            // does not stop the queue.
            QLog.d(PhotoWallActivity.TAG, "thumbnail not made: " + e);
        }
        // 2 is sent before 0, and a handler delivers plain messages in send order, so the wall is
        // redrawn before the next task is taken.
        activity.mHandler.sendEmptyMessage(2);
        activity.mHandler.sendEmptyMessage(0);
    }
}
