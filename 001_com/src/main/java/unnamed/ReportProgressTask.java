/*
 * Carries one progress snapshot (session id, bytes sent and total) so that
 * DlFileTransfer.reportProgress runs on whatever thread the task is posted to. The values are
 * fixed at construction, so each update needs a new task.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Reports on the main thread how much of a session's file the phone's HTTP server has served.
 */
public class ReportProgressTask implements Runnable
{
    private final DlFileTransfer transfer;
    private final long sessionId;
    private final long sent;
    private final long total;

    public ReportProgressTask(DlFileTransfer transfer, long sessionId, long sent, long total)
    {
        this.transfer = transfer;
        this.sessionId = sessionId;
        this.sent = sent;
        this.total = total;
    }

    @Override
    public void run()
    {
        transfer.reportProgress(sessionId, sent, total);
    }
}
