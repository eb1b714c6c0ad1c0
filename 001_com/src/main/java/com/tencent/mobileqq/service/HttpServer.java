/*
 * start binds a socket on a free port and starts one daemon thread that accepts connections and
 * serves each in turn through serve. The file table is static, so every server instance answers
 * from the same name-to-path map that AddServerFilePath fills. The notify given to start is what
 * serve reports to, and stop closes the socket, which ends the accept loop.
 */
package com.tencent.mobileqq.service;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's own HTTP server, which offers the files of the data line to the computer on the
 * local network: GET /name?sessionid=id answers the file added under that name and tells the
 * HttpNotify of the transfer's session; an unknown name is answered 404.
 */
public class HttpServer
{
    /**
     * Static and locked on itself, shared by all instances; adding an existing name replaces its
     * path.
     */
    private static final Map<String, String> files = new HashMap<String, String>();
    private ServerSocket serverSocket;
    private HttpNotify notify;

    /**
     * Offers the file at path under the name.
     */
    public static void AddServerFilePath(String name, String path)
    {
        synchronized (files)
        {
            files.put(name, path);
        }
    }

    /**
     * Starts listening on any free port.
     *
     * @param host the address to listen on, "" for every address of the phone
     * @return false when it could not listen
     */
    public synchronized boolean start(String host, HttpNotify notify)
    {
        this.notify = notify;
        try
        {
            // Port 0 lets the system pick the port, and the backlog is 50. A null address binds
            // every local address. An unknown host throws an IOException, so start returns false.
            final ServerSocket socket = new ServerSocket(0, 50, host.isEmpty() ? null : InetAddress.getByName(host));
            serverSocket = socket;
            Thread acceptor = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    while (!socket.isClosed())
                    {
                        try
                        {
                            // Clients are served one at a time on this thread, so a long transfer
                            // holds back the next request. An IOException from one client, or from
                            // accept after stop, lands in the catch, and the loop then checks
                            // isClosed.
                            serve(socket.accept());
                        } catch (IOException e)
                        {
                            // closed
                        }
                    }
                }
            }, "HttpServer");
            acceptor.setDaemon(true);
            acceptor.start();
            return true;
        } catch (IOException e)
        {
            return false;
        }
    }

    public synchronized boolean isStarted()
    {
        return serverSocket != null && !serverSocket.isClosed();
    }

    public synchronized InetAddress getLocalAddress()
    {
        // Needs a successful start first; before that serverSocket is null.
        return serverSocket.getInetAddress();
    }

    public synchronized int getPort()
    {
        // 0 before start or after stop.
        return isStarted() ? serverSocket.getLocalPort() : 0;
    }

    public synchronized void stop()
    {
        try
        {
            if (serverSocket != null)
            {
                serverSocket.close();
            }
        } catch (IOException e)
        {
            // already closed
        }
    }

    private void serve(Socket client) throws IOException
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            // If the stream ends before a request line, the line reads as "null", giving one part,
            // so the target falls back to "/".
            String[] request = String.valueOf(in.readLine()).split(" ");
            String header;
            // Headers are read up to the blank line only to consume them.
            while ((header = in.readLine()) != null && !header.isEmpty())
            {
                // the headers say nothing the answer depends on
            }
            // Example: "GET /a.txt?sessionid=42 HTTP/1.1" gives the name "a.txt" and session 42.
            // getPath decodes percent escapes before the leading slash is cut.
            Uri target = Uri.parse("http://phone" + (request.length > 1 ? request[1] : "/"));
            String name = String.valueOf(target.getPath()).substring(1);
            String session = target.getQueryParameter("sessionid");
            // A missing sessionid, or one that is not all digits, gives session 0.
            long sessionId = session != null && session.matches("[0-9]+") ? Long.parseLong(session) : 0;
            String path;
            synchronized (files)
            {
                path = files.get(name);
            }
            OutputStream out = client.getOutputStream();
            if (path == null)
            {
                // An unknown name is answered without calling notify.
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            // The request is reported before the file is opened. If opening fails, the finally
            // still reports the session as failed before the exception closes the client.
            notify.onHttpRequest(sessionId);
            boolean success = false;
            try (InputStream file = new FileInputStream(path))
            {
                // The length is read at send time. Success needs every byte written and the count
                // to equal it, so a file that changes size, or a client that drops mid-send, ends
                // as a failure.
                long total = new File(path).length();
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + total + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                // Progress is reported after every chunk: a 40000-byte file read in full chunks
                // reports 16384, 32768, then 40000.
                for (int n; (n = file.read(buffer)) != -1;)
                {
                    out.write(buffer, 0, n);
                    sent += n;
                    notify.onHttpProgress(sessionId, sent, total);
                }
                out.flush();
                success = sent == total;
            } finally
            {
                notify.onHttpSessionFinished(sessionId, success);
            }
        } finally
        {
            // HTTP/1.0 with one request per connection: the socket is closed after every answer.
            client.close();
        }
    }
}
