/*
 * Carries the shared life of one transfer. The constructor fills the FileMsg, and start records
 * the start time and arms a single timeout on a daemon timer thread. Every status change goes
 * through onStatusUpdate, which writes FileMsg.status, disarms the timeout on a final status and
 * hands the processor to the runtime's controller. Subclasses drive the actual transfer and report
 * through changeStatus, postStatus or updateProgress. setApp must have run before any status
 * change, since onStatusUpdate reaches the static runtime.
 */
package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One transfer of a chat's file to or from a file server (see TransFileController, which makes
 * them for the runtime app). Its FileMsg holds the state; each status change reaches the screens'
 * TransProcessorHandlers. A transfer that has not finished a while after it started times out
 * (onTimeout).
 */
public abstract class BaseTransProcessor
{
    /** The runtime of the account whose transfers run: TransFileController sets it. */
    protected static QQAppInterface app;
    /** How long a transfer may take before onTimeout. */
    static final long TIMEOUT_MILLIS = 60000L;
    /**
     * One shared thread runs every processor's timeouts and delayed status changes in turn; being
     * a daemon, it does not keep the process alive.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r ->
    {
        Thread thread = new Thread(r, "TransFileTimer");
        thread.setDaemon(true);
        return thread;
    });

    protected final String tag = getClass().getSimpleName();
    public final FileMsg file = new FileMsg();
    /** Whether the transfer is under way; the processors clear it when they are made. */
    protected boolean processFlag = true;
    public int errCode;
    public String errDesc;
    private ScheduledFuture<?> timeout;

    /**
     * @param uin the peer: the friend, troop or discussion of the message
     * @param url the file's url on the server, for a received file
     * @param isSend whether the file is sent
     * @param ioHelper where an emoticon's file is read from
     */
    public BaseTransProcessor(String uin, String url, boolean isSend, FileIoHelper ioHelper)
    {
        file.peerUin = uin;
        file.serverPath = url;
        // 0 marks a send and 1 a receive, the values FileMsg.actionType uses.
        file.actionType = isSend ? 0 : 1;
        file.ioHelper = ioHelper;
    }

    static void setApp(QQAppInterface runtime)
    {
        app = runtime;
    }

    /**
     * Picture types keep ".jpg" as their extension, a voice ".amr".
     */
    protected void setFileType(int fileType)
    {
        file.fileType = fileType;
        // Only a voice (fileType 2) changes the extension; every other type keeps the ".jpg"
        // FileMsg starts with.
        if (fileType == 2)
        {
            file.fileExtension = ".amr";
        }
    }

    public void start()
    {
        processFlag = true;
        file.startTime = System.currentTimeMillis();
        // For a send the size comes from the file on disk; a missing file gives length 0, so
        // getProgress stays at 0.
        if (file.actionType == 0 && file.filePath != null)
        {
            file.fileSize = new File(file.filePath).length();
        }
        // A repeated start drops the earlier timer first, so only the latest call can time out.
        cancelTimeout();
        timeout = timer.schedule(this::onTimeout, TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    public void pause()
    {
        processFlag = false;
    }

    public void retry()
    {
        // Only the error is cleared; nothing is restarted here.
        errCode = 0;
        errDesc = null;
    }

    public void stop()
    {
        processFlag = false;
        cancelTimeout();
    }

    private void cancelTimeout()
    {
        if (timeout != null)
        {
            timeout.cancel(false);
            timeout = null;
        }
    }

    /**
     * The transfer took too long: a processor fails it unless it finished.
     */
    protected void onTimeout()
    {
    }

    /**
     * Writes what the transfer did into its message (the message's text tells where the file is).
     */
    public abstract void updateMessage(boolean isFailed);

    public abstract String getUin();

    public String getServerIp()
    {
        return "";
    }

    protected void setError(int errCode, String errDesc)
    {
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    /**
     * @param step the step that failed: 1 asking for the server, 2 moving the data
     */
    protected void reportError(int step, int errCode, String errDesc)
    {
        setError(errCode, errDesc);
        QLog.d(tag, "step " + step + " failed: " + errCode + " " + errDesc);
    }

    protected void logStep(int step, boolean finished)
    {
        QLog.d(tag, "msg " + file.msgId + " step " + step + (finished ? " finished" : " started"));
    }

    protected void finishStep(int step)
    {
        logStep(step, true);
    }

    /**
     * The status changes now.
     */
    public void changeStatus(int status)
    {
        onStatusUpdate(status, 0, 0L);
    }

    /**
     * The status changes after the delay.
     */
    protected void postStatus(int status, long delay)
    {
        postStatusUpdate(status, 0, delay);
    }

    protected void postStatusUpdate(final int status, final int arg, final long delay)
    {
        // Runs on the timer thread, not the caller's, and the delay is passed on as
        // onStatusUpdate's third argument.
        timer.schedule(() -> onStatusUpdate(status, arg, delay), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets the status and tells the handlers; a finished, cancelled or failed transfer can no
     * longer time out.
     */
    protected void onStatusUpdate(int status, int arg, long delay)
    {
        file.status = status;
        // Final statuses end in 3, 4 or 5: 1003 % 1000 is 3 and can time out no more, while 2002 %
        // 1000 is 2 and keeps the timeout armed.
        if (status % 1000 >= 3)
        {
            cancelTimeout();
        }
        // Called on whichever thread changed the status; the controller moves the handlers' work
        // to the main thread.
        app.getTransFileController().notifyHandlers(this);
    }

    /**
     * Tells the handlers how far the transfer is (transferedSize of fileSize).
     */
    protected void updateProgress()
    {
        // The progress status follows the direction, 1002 for a send and 2002 for a receive, and
        // neither is final, so the timeout stays armed.
        onStatusUpdate(file.actionType == 0 ? FileMsg.STATUS_SEND_PROCESS : FileMsg.STATUS_RECV_PROCESS, 0, 0L);
    }

    /**
     * The traffic kind of a file type: pictures and voices count apart.
     */
    protected static String getTrafficType(int fileType)
    {
        return fileType == 2 ? "ptt" : "pic";
    }
}
