/*
 * All five values are fixed at construction. When run, the task calls onTransferResult on
 * owner.owner with the session, the success flag, the path and the url.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Hands a download's result to the session's transfer on the main thread.
 */
public class TransferResultTask implements Runnable
{
    private final DlFileTransfer.FileSession owner;
    private final DlFileTransfer.FileSession session;
    private final boolean success;
    private final String path;
    private final String url;

    public TransferResultTask(DlFileTransfer.FileSession owner, DlFileTransfer.FileSession session, boolean success, String path, String url)
    {
        this.owner = owner;
        this.session = session;
        this.success = success;
        this.path = path;
        this.url = url;
    }

    @Override
    public void run()
    {
        owner.owner.onTransferResult(session, success, path, url);
    }
}
