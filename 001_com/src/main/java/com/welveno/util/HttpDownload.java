/*
 * Runs each download on a new thread that fetches the URL into a file, keeping a pack per download
 * in a shared list so that cancel calls can flag it while it runs. The worker reports the start
 * and the progress from its own thread. It then drops the pack from the list and posts the result
 * to the main looper. Cancelling only sets a flag, which the read loop and the final callback
 * check, so a cancelled download ends at its next buffer and reports nothing more.
 */
package com.welveno.util;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.HttpDownloadCallbackRunnable;

/**
 * Downloads files of the data line over HTTP, each on its own thread, into the given path. The
 * listener hears when the file begins to come (with the URL it was given, the same object), the
 * share that came, and on the main thread whether the whole file came; a cancelled download stops
 * and is not heard of again.
 */
public class HttpDownload
{
    /** Hears one download. */
    public interface HttpDownloadListener
    {
        void onUrlReceived(String url);

        void onDownloadProgress(float progress);

        void onTransferDone(boolean success, String path, String url);
    }

    /**
     * One download: its URL, the size it must reach and its listener.
     */
    public static class HttpDownloadListenerPack
    {
        final String url;
        final long size;
        final HttpDownloadListener listener;
        /**
         * Volatile because cancel sets it on the caller's thread while the worker thread reads it
         * between buffers.
         */
        volatile boolean cancelled;

        HttpDownloadListenerPack(String url, long size, HttpDownloadListener listener)
        {
            this.url = url;
            this.size = size;
            this.listener = listener;
        }

        /**
         * @param reqId the download's number
         * @param received the bytes that came; the download succeeded when they are the whole file
         */
        public void onDownloadComplete(long reqId, String path, long received)
        {
            // A cancel that lands after the worker has finished still silences this, since the
            // flag is read on the main thread when the result arrives.
            if (!cancelled)
            {
                // A failed fetch passes -1, which never matches a non-negative size. A zero size
                // matches an empty file, so that counts as success.
                listener.onTransferDone(received == size, path, url);
            }
        }
    }

    /**
     * Static, so the numbers grow across all instances; it is incremented under the same lock as
     * the list add.
     */
    private static long lastReqId;
    private final List<HttpDownloadListenerPack> packs = new ArrayList<HttpDownloadListenerPack>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String path, long size, HttpDownloadListener listener)
    {
        final HttpDownloadListenerPack pack = new HttpDownloadListenerPack(url, size, listener);
        final long reqId;
        synchronized (packs)
        {
            packs.add(pack);
            reqId = ++lastReqId;
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // fetch blocks here on the worker thread, so nothing runs on the caller's thread.
                long received = fetch(pack, path);
                synchronized (packs)
                {
                    // Removed before the result is posted, so cancel and cancelAll no longer see a
                    // finished download.
                    packs.remove(pack);
                }
                mainHandler.post(new HttpDownloadCallbackRunnable(pack, reqId, path, received));
            }
        }, "HttpDownload").start();
    }

    /**
     * @return the bytes written, -1 when the download failed
     */
    private static long fetch(HttpDownloadListenerPack pack, String path)
    {
        long received = 0;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(pack.url).openConnection();
            try
            {
                // Any status other than 200 fails before the file is opened, so a file already at
                // the path is left as it was and onUrlReceived is not called.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    return -1;
                }
                pack.listener.onUrlReceived(pack.url);
                // FileOutputStream truncates the file at path, so a download always writes from
                // byte zero.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path))
                {
                    byte[] buffer = new byte[16 * 1024];
                    // The flag is checked before each read, so a cancel stops at the next buffer,
                    // leaves the partial file and returns the bytes so far.
                    for (int n; !pack.cancelled && (n = in.read(buffer)) != -1;)
                    {
                        out.write(buffer, 0, n);
                        received += n;
                        // A zero size reports 1 after every buffer to avoid dividing by zero.
                        // Otherwise, for example, 8192 of 32768 bytes reports 0.25.
                        pack.listener.onDownloadProgress(pack.size == 0 ? 1 : (float) received / pack.size);
                    }
                }
            } finally
            {
                connection.disconnect();
            }
        } catch (IOException e)
        {
            // Any IOException, including a bad URL or a failed write, reports -1 whatever was
            // already written.
            return -1;
        }
        return received;
    }

    public void cancel(String url, HttpDownloadListener listener)
    {
        synchronized (packs)
        {
            for (HttpDownloadListenerPack pack : packs)
            {
                if (pack.url.equals(url) && pack.listener == listener)
                {
                    pack.cancelled = true;
                }
            }
        }
    }

    public void cancelAll()
    {
        synchronized (packs)
        {
            for (HttpDownloadListenerPack pack : packs)
            {
                pack.cancelled = true;
            }
        }
    }
}
