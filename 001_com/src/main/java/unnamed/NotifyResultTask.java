/*
 * Runnable that carries a file session and a success flag, both fixed at construction, and passes
 * the flag to the session's notifyResult when it runs.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Hands an upload's result to its session on the main thread.
 */
public class NotifyResultTask implements Runnable
{
    private final DlFileTransfer.FileSession session;
    private final boolean success;

    public NotifyResultTask(DlFileTransfer.FileSession session, boolean success)
    {
        this.session = session;
        this.success = success;
    }

    @Override
    public void run()
    {
        session.notifyResult(success);
    }
}
