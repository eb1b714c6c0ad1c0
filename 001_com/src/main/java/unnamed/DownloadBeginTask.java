/*
 * Runnable that carries a session and the URL it began downloading from, and passes both to the
 * static DlFileTransfer.onDownloadBegin when run.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Tells the transfer on the main thread which URL of a session began to deliver its file.
 */
public class DownloadBeginTask implements Runnable
{
    private final DlFileTransfer.FileSession owner;
    private final DlFileTransfer.FileSession session;
    private final String url;

    public DownloadBeginTask(DlFileTransfer.FileSession owner, DlFileTransfer.FileSession session, String url)
    {
        this.owner = owner;
        this.session = session;
        this.url = url;
    }

    @Override
    public void run()
    {
        DlFileTransfer.onDownloadBegin(session, url);
    }
}
