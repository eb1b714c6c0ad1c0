/*
 * Holds a session id and its outcome, and passes them to DlFileTransfer.onSessionFinished when
 * run. This lets a caller post the call to another thread's queue. The values are fixed when the
 * task is built, so a later run reports the outcome known at that time.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Tells the transfer on the main thread that the phone's HTTP server finished serving a session's file.
 */
public class SessionFinishedTask implements Runnable
{
    private final DlFileTransfer transfer;
    private final long sessionId;
    private final boolean success;

    public SessionFinishedTask(DlFileTransfer transfer, long sessionId, boolean success)
    {
        this.transfer = transfer;
        this.sessionId = sessionId;
        this.success = success;
    }

    @Override
    public void run()
    {
        transfer.onSessionFinished(sessionId, success);
    }
}
