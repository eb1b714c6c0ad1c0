/*
 * Queues each HttpMsg as a Task on a two-thread pool whose priority queue orders the waiting
 * requests. A worker runs execute, which first checks the closed flag, the cancel set and the
 * processor's statusChanged, then makes one HttpURLConnection call and reports the outcome to the
 * processor. cancelMsg and close only mark state that execute reads when a request starts.
 */
package com.tencent.mobileqq.utils.httputils;

import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.util.QLog;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends the HttpMsgs of the account's transfers (QQAppInterface.getHttpCommunicator()) off the
 * main thread, high-priority ones first, each to the back end's web server (AppSetting.localUrl).
 * The request's processor gets the response (decode), the location of a redirect it follows
 * (handleRedirect), or a response that tells the error (handleError): a status other than 2xx, a
 * broken connection, or a request cancelled before it went out.
 */
public class HttpCommunicator
{
    private static final String TAG = "HttpCommunicator";
    /** The error string of a request that was cancelled or whose communicator was closed. */
    public static final String CLOSED = "HttpCommunicator closed or msg caceled!";
    private static final int TIMEOUT = 30000;

    /**
     * Core and maximum size are both 2, so the pool never grows past two threads and every further
     * request waits in the unbounded priority queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());
    /**
     * Written by callers of cancelMsg and read by worker threads, hence a concurrent set.
     */
    private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    /** A request waiting in the queue: high priority first, then in the order sent. */
    private class Task implements Runnable, Comparable<Task>
    {
        final HttpMsg msg;

        Task(HttpMsg msg)
        {
            this.msg = msg;
        }

        @Override
        public int compareTo(Task other)
        {
            // Example: waiting tasks with serials 7 and 8 at normal priority and 9 at high
            // priority run as 9, 7, 8. Serials come from HttpMsg creation, so among equal
            // priorities the oldest-created runs first.
            if (msg.isHighPriority() != other.msg.isHighPriority())
            {
                return msg.isHighPriority() ? -1 : 1;
            }
            return Integer.compare(msg.getSerialNo(), other.msg.getSerialNo());
        }

        @Override
        public void run()
        {
            execute(msg);
        }
    }

    /**
     * @return the request's serial number, which cancelMsg takes
     */
    public int sendMsg(HttpMsg msg)
    {
        executor.execute(new Task(msg));
        return msg.getSerialNo();
    }

    /**
     * Cancels a request that has not gone out yet: its processor hears the error.
     */
    public void cancelMsg(int serialNo)
    {
        // Only marks the serial; execute removes the mark when the request starts, and a request
        // already under way is not stopped.
        cancelled.add(serialNo);
    }

    public void close()
    {
        // The flag is set before the queued tasks are drained, so each task run here on the
        // closing thread fails at once with CLOSED instead of connecting.
        closed = true;
        for (Runnable task : executor.shutdownNow())
        {
            task.run();
        }
    }

    private void execute(HttpMsg msg)
    {
        IProcessor processor = msg.getProcessor();
        // remove both tests for the mark and clears it. A processor that answers false from
        // statusChanged is treated the same as a cancel.
        if (closed || cancelled.remove(msg.getSerialNo()) || !processor.statusChanged(msg, null, 0))
        {
            processor.handleError(msg, new HttpMsg(-1, CLOSED));
            return;
        }
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(AppSetting.localUrl(msg.getUrl())).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // The connection does not follow redirects itself, so a 3xx reaches the code below and
            // the message's flag decides.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(msg.getRequestMethod());
            for (Map.Entry<String, String> property : msg.getRequestProperties().entrySet())
            {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            byte[] data = msg.getSendData();
            // Output is opened only for a non-empty body; with an empty one no body is written,
            // whatever the method.
            if (data != null && data.length > 0)
            {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(data);
                }
            }
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // Example: a 302 with a Location header and followRedirect set goes to handleRedirect,
            // while the same 302 without followRedirect, or a 304 without Location, falls to
            // handleError with its status.
            if (code / 100 == 3 && location != null && msg.isFollowRedirect())
            {
                processor.handleRedirect(location);
            } else if (code / 100 == 2)
            {
                processor.decode(msg, new HttpMsg(code, read(connection.getInputStream())));
            } else
            {
                processor.handleError(msg, new HttpMsg(code, "HTTP status " + code));
            }
        } catch (IOException e)
        {
            QLog.d(TAG, "request failed: " + msg.getUrl() + " " + e);
            // -2 marks a transport failure such as a timeout or a refused connection, beside -1
            // for closed or cancelled and the HTTP status otherwise.
            processor.handleError(msg, new HttpMsg(-2, String.valueOf(e)));
        } finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException
    {
        try (InputStream input = in)
        {
            return IOUtils.toByteArray(input);
        }
    }
}
