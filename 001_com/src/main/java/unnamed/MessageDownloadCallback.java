/*
 * Download callback that passes the list of completed results to
 * BmqqReportPlugin.handleMessageList for its plugin, and only logs when a download fails.
 */
package unnamed;

import com.tencent.bmqq.dailyreport.download.DownloadFileTask;
import com.tencent.bmqq.plugin.dailyreport.BmqqReportPlugin;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

/**
 * The report plugin's reports came, one file each: the plugin keeps them as its messages.
 */
public class MessageDownloadCallback implements DownloadFileTask.DownloadFileTaskCallback
{
    private final BmqqReportPlugin plugin;

    public MessageDownloadCallback(BmqqReportPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void onTasksCompleted(List<String> result)
    {
        BmqqReportPlugin.handleMessageList(plugin, result);
    }

    @Override
    public void onError(Exception e)
    {
        // Errors stop here: nothing is retried or shown, and the exception is logged in its string
        // form under the plugin's tag.
        QLog.d(BmqqReportPlugin.getTag(), 1, "fetching a report failed: " + e);
    }
}
