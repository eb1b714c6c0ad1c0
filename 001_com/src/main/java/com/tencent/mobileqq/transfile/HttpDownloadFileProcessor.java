/*
 * Runs a single blocking HTTP download as a background task. It reports start and then finish or
 * error through the status path, and afterwards tells the ConfigObservers whether it worked.
 */
package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.utils.HttpDownloadUtil;

import java.io.File;

/**
 * Downloads a picture of the client's configuration (a chat background) from the web server into
 * a local file, off the main thread. TransFileController keeps it under its url while it runs;
 * when it ends the ConfigObservers hear TYPE_DOWNLOAD_CHAT_BACKGROUND with the url.
 */
public class HttpDownloadFileProcessor extends BaseTransProcessor
{
    public HttpDownloadFileProcessor(String url, String filePath)
    {
        // No peer and no emoticon stream; false makes it a receive.
        super(null, url, false, null);
        file.filePath = filePath;
    }

    @Override
    public void start()
    {
        super.start();
        changeStatus(FileMsg.STATUS_RECV_START);
        app.executeInBackground(new Runnable()
        {
            @Override
            public void run()
            {
                File target = new File(file.filePath);
                // Parent folders are made first so the download has somewhere to write.
                target.getParentFile().mkdirs();
                boolean isSuccess = HttpDownloadUtil.download(app, file.serverPath, target);
                if (!isSuccess)
                {
                    // A failed download leaves no partial file at the path.
                    target.delete();
                }
                // The final status comes before the observers hear, so by then the controller has
                // dropped this processor and a new downloadFile of the same url starts afresh.
                changeStatus(isSuccess ? FileMsg.STATUS_RECV_FINISHED : FileMsg.STATUS_RECV_ERROR);
                app.notifyObservers(ConfigObserver.class, ConfigObserver.TYPE_DOWNLOAD_CHAT_BACKGROUND, isSuccess, file.serverPath);
            }
        });
    }

    public boolean isFinished()
    {
        return file.status == FileMsg.STATUS_RECV_FINISHED;
    }

    /**
     * The picture belongs to no message.
     */
    @Override
    public void updateMessage(boolean isFailed)
    {
    }

    @Override
    public String getUin()
    {
        return file.peerUin;
    }
}
