/*
 * Runnable that carries a session and a progress value, and passes both to onProgress on the
 * transfer that owns the session when run.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Hands a download's progress to the session's transfer on the main thread.
 */
public class DownloadProgressTask implements Runnable
{
    private final DlFileTransfer.FileSession owner;
    private final DlFileTransfer.FileSession session;
    private final float progress;

    public DownloadProgressTask(DlFileTransfer.FileSession owner, DlFileTransfer.FileSession session, float progress)
    {
        this.owner = owner;
        this.session = session;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        // The transfer is reached through the owner session's own owner field, not through the
        // session being reported.
        owner.owner.onProgress(session, progress);
    }
}
