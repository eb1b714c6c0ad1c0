/*
 * Thread that runs the given ProtocolLog's deleteExpiredLogs once and ends; start it rather than
 * calling run, or the deletion blocks the caller.
 */
package unnamed;

import com.syteria.util.ProtocolLog;

/**
 * Deletes the protocol logs that have outlived their time, off the thread that first asks for
 * the ProtocolLog.
 */
public class LogCleanupThread extends Thread
{
    private final ProtocolLog log;

    public LogCleanupThread(ProtocolLog log)
    {
        this.log = log;
    }

    @Override
    public void run()
    {
        log.deleteExpiredLogs();
    }
}
