/*
 * Carries a transfer and a session id into a Runnable, so the HTTP request can be handed to
 * whichever thread runs it. run only forwards the id.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Tells the transfer on the main thread that the computer asked the phone's HTTP server for a session's file.
 */
public class HttpRequestTask implements Runnable
{
    private final DlFileTransfer transfer;
    private final long sessionId;

    public HttpRequestTask(DlFileTransfer transfer, long sessionId)
    {
        this.transfer = transfer;
        this.sessionId = sessionId;
    }

    @Override
    public void run()
    {
        transfer.handleHttpRequest(sessionId);
    }
}
