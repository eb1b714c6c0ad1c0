/*
 * Each upload is a Task run on its own thread and kept in a shared list while it runs, so that
 * cancel calls can flag it. The task seeks to its position in the file, reads up to one piece and
 * POSTs it on a fresh connection, advancing only after the server answers 200. Progress and the
 * final result are reported from the worker thread, and the final result only if the task was not
 * cancelled. A refused piece or any IO error ends the whole upload as failed, and no piece is sent
 * again.
 */
package com.welveno.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files to the data line's file server over HTTP, each on its own thread: the file from
 * the offset the server asked for, one POST per piece of the server's piece size, each piece
 * with its place in a Content-Range header. The listener hears the share sent after each piece and
 * then whether the whole file went up; a cancelled upload stops and is not heard of again.
 */
public class HttpUpload
{
    /** Hears one upload. */
    public interface HttpUploadListener
    {
        void onProgressChanged(float progress);

        void onFinished(boolean success);
    }

    private static final int DEFAULT_PIECE = 64 * 1024;
    private final List<Task> tasks = new ArrayList<Task>();

    /**
     * An inner class rather than a static one, so that run can remove the task from the outer list
     * when done.
     */
    private class Task implements Runnable
    {
        final String url;
        final String path;
        final long size;
        final long offset;
        final int pieceSize;
        final HttpUploadListener listener;
        /**
         * Volatile because cancel writes it from another thread while run reads it between pieces.
         */
        volatile boolean cancelled;

        Task(String url, String path, long size, long offset, int pieceSize, HttpUploadListener listener)
        {
            this.url = url;
            this.path = path;
            this.size = size;
            this.offset = offset;
            // A zero or negative piece size falls back to 64 KiB.
            this.pieceSize = pieceSize > 0 ? pieceSize : DEFAULT_PIECE;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            boolean success = false;
            try (RandomAccessFile file = new RandomAccessFile(path, "r"))
            {
                byte[] piece = new byte[pieceSize];
                // Starts at the server's offset, so bytes before it are never sent, and progress
                // counts them as already done.
                long sent = offset;
                // With offset equal to size the loop never runs and the upload succeeds without a
                // request. An offset past size skips the loop too but fails, since sent then
                // differs from size.
                while (sent < size && !cancelled)
                {
                    // Seeking each time keeps the read aligned with sent even if an earlier read
                    // returned fewer bytes than asked.
                    file.seek(sent);
                    // The last piece is cut to what remains: with size 100000 and piece size
                    // 65536, the reads are 65536 bytes, then 34464.
                    int length = file.read(piece, 0, (int) Math.min(pieceSize, size - sent));
                    // A file shorter than size stops here, and the check below then marks the
                    // upload failed.
                    if (length <= 0)
                    {
                        break;
                    }
                    post(piece, sent, length);
                    sent += length;
                    if (!cancelled)
                    {
                        listener.onProgressChanged((float) sent / size);
                    }
                }
                // Only reaching exactly size counts, so a cancel or a short file yields false.
                success = sent == size;
            } catch (IOException e)
            {
                success = false;
            }
            synchronized (tasks)
            {
                // Dropped from the list before the result is reported, so a later cancel cannot
                // touch a finished task.
                tasks.remove(this);
            }
            if (!cancelled)
            {
                listener.onFinished(success);
            }
        }

        private void post(byte[] piece, long from, int length) throws IOException
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try
            {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length streaming sends the piece with its Content-Length and without
                // buffering it again.
                connection.setFixedLengthStreamingMode(length);
                // For the two pieces above, the headers read bytes 0-65535/100000 and bytes
                // 65536-99999/100000; the end of the range is inclusive.
                connection.setRequestProperty("Content-Range", "bytes " + from + "-" + (from + length - 1) + "/" + size);
                OutputStream out = connection.getOutputStream();
                out.write(piece, 0, length);
                out.close();
                // Reading the response code completes the request. Any status but 200 throws,
                // which fails the whole upload.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    throw new IOException("piece refused: " + connection.getResponseCode());
                }
            } finally
            {
                connection.disconnect();
            }
        }
    }

    /**
     * @param isOffline whether the file goes through the server for later (it is sent the same way)
     * @param pieceSize the server's piece size, 0 for the default
     */
    public void upload(String url, String path, long size, boolean isOffline, long offset, int pieceSize, HttpUploadListener listener)
    {
        Task task = new Task(url, path, size, offset, pieceSize, listener);
        synchronized (tasks)
        {
            tasks.add(task);
        }
        new Thread(task, "HttpUpload").start();
    }

    public void cancel(String url, HttpUploadListener listener)
    {
        synchronized (tasks)
        {
            for (Task task : tasks)
            {
                if (task.url.equals(url) && task.listener == listener)
                {
                    task.cancelled = true;
                }
            }
        }
    }

    public void cancelAll()
    {
        synchronized (tasks)
        {
            for (Task task : tasks)
            {
                task.cancelled = true;
            }
        }
    }
}
