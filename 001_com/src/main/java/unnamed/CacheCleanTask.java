/*
 * Goes through three log folders of the client and has QQInitHandler's helper delete their expired
 * files.
 */
package unnamed;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.QQInitHandler;

import java.io.File;

/**
 * The start-up run's last clean-up, off its thread: deletes the client's logs older than 30 days.
 */
public class CacheCleanTask implements Runnable
{
    private final QQInitHandler handler;

    public CacheCleanTask(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Each folder is handled separately, in the order listed.
        for (String dir : new String[] {AppConstants.FILE_DIR_PROTOCOL_LOG, AppConstants.FILE_DIR_SERVER_LIST_LOG,
                AppConstants.FILE_DIR_NET_EXCEPTION_LOG})
        {
            // The handler is passed along for the helper's use; the age rule lives in
            // deleteExpiredFilesOf.
            QQInitHandler.deleteExpiredFilesOf(handler, new File(dir));
        }
    }
}
