/*
 * Stand-in for the messaging back end, which can't be had here: a small server on this machine
 * (loopback) that answers the service commands the app's handlers send, from its own small state
 * loaded from backend.txt beside this file. It speaks the app's channel framing (see
 * com.tencent.mobileqq.service.MobileQQService): int length, UTF command, UTF account, int
 * sequence, int result code, int payload length, payload.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackEnd
{
    public static final int SUCCESS = 1000;
    public static final int FAIL = 1001;

    /** The answer to one request. */
    public static class Reply
    {
        final int code;
        final byte[] payload;

        public Reply(int code, byte[] payload)
        {
            this.code = code;
            this.payload = payload == null ? new byte[0] : payload;
        }
    }

    /** Answers the commands of one service. */
    public interface Service
    {
        /**
         * @return the reply, or null when the command is not this service's
         */
        Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException;
    }

    public final State state;
    private final List<Service> services = new ArrayList<Service>();
    private final Map<String, List<Connection>> online = new ConcurrentHashMap<String, List<Connection>>();
    /** The pushes each offline account gets when it connects: command and payload. */
    private final Map<String, List<Object[]>> kept = new ConcurrentHashMap<String, List<Object[]>>();
    private ServerSocket serverSocket;

    public BackEnd(State state)
    {
        this.state = state;
    }

    /**
     * The back end with the state shipped in stubs/server/backend.txt.
     */
    public static BackEnd load() throws IOException
    {
        return new BackEnd(State.read(new File("stubs/server/backend.txt")));
    }

    public BackEnd add(Service service)
    {
        services.add(service);
        return this;
    }

    /**
     * Adds every service of this package (stubs/server) in the order of their names, and makes
     * the web pages of each class that adds its own to the web server (a constructor of the state
     * and the web server), as the README's start runs them all.
     */
    public BackEnd addEverything(WebServer webServer) throws ReflectiveOperationException
    {
        String[] files = new File("stubs/server").list();
        Arrays.sort(files);
        for (String file : files)
        {
            Class<?> type = file.endsWith(".java") ? Class.forName("server." + file.substring(0, file.length() - 5)) : Object.class;
            Object made;
            try
            {
                made = type.getConstructor(State.class, WebServer.class).newInstance(state, webServer);
            } catch (NoSuchMethodException e)
            {
                made = Service.class.isAssignableFrom(type) ? type.getConstructor().newInstance() : null;
            }
            if (made instanceof Service)
            {
                add((Service) made);
            }
        }
        return this;
    }

    /**
     * Starts listening on the loopback address.
     *
     * @param port 0 for any free port
     * @return the port it listens on
     */
    public int start(int port) throws IOException
    {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                acceptLoop();
            }
        }, "BackEnd acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException
    {
        serverSocket.close();
        for (List<Connection> connections : online.values())
        {
            for (Connection connection : connections)
            {
                connection.socket.close();
            }
        }
        online.clear();
    }

    private void acceptLoop()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                final Connection connection = new Connection(serverSocket.accept());
                Thread reader = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        connection.serve();
                    }
                }, "BackEnd connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e)
            {
                return;
            }
        }
    }

    /**
     * Whether a client of the account is connected.
     */
    public boolean isOnline(String account)
    {
        List<Connection> connections = online.get(account);
        return connections != null && !connections.isEmpty();
    }

    /**
     * Sends a push (sequence 0) to every connection of the account; false when it is offline.
     */
    public boolean push(String account, String command, byte[] payload)
    {
        List<Connection> connections = online.get(account);
        if (connections == null || connections.isEmpty())
        {
            return false;
        }
        for (Connection connection : connections)
        {
            connection.send(command, account, 0, SUCCESS, payload);
        }
        return true;
    }

    /**
     * Pushes to the account now, or keeps the push for the account's next connection when it is
     * offline.
     */
    public synchronized void pushOrKeep(String account, String command, byte[] payload)
    {
        if (!push(account, command, payload))
        {
            kept.computeIfAbsent(account, k -> new ArrayList<Object[]>()).add(new Object[] {command, payload});
        }
    }

    /**
     * Makes the connection one of the account's and sends it the pushes kept for the account.
     */
    private synchronized void connected(String account, Connection connection)
    {
        online.computeIfAbsent(account, k -> new CopyOnWriteArrayList<Connection>()).add(connection);
        List<Object[]> pushes = kept.remove(account);
        if (pushes != null)
        {
            for (Object[] push : pushes)
            {
                connection.send((String) push[0], account, 0, SUCCESS, (byte[]) push[1]);
            }
        }
    }

    Reply answer(String command, String account, byte[] payload)
    {
        for (Service service : services)
        {
            try
            {
                Reply reply = service.answer(this, command, account, payload);
                if (reply != null)
                {
                    return reply;
                }
            } catch (IOException | RuntimeException e)
            {
                return new Reply(FAIL, null);
            }
        }
        return new Reply(FAIL, null);
    }

    private class Connection
    {
        final Socket socket;
        private DataOutputStream out;

        Connection(Socket socket) throws IOException
        {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void serve()
        {
            String account = null;
            try
            {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true)
                {
                    in.readInt();
                    String command = in.readUTF();
                    String uin = in.readUTF();
                    int seq = in.readInt();
                    in.readInt();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    if (account == null && !uin.isEmpty())
                    {
                        account = uin;
                        connected(uin, this);
                    }
                    Reply reply = answer(command, uin, payload);
                    send(command, uin, seq, reply.code, reply.payload);
                }
            } catch (IOException e)
            {
                // the client went away
            } finally
            {
                List<Connection> connections = account == null ? null : online.get(account);
                if (connections != null)
                {
                    connections.remove(this);
                }
            }
        }

        synchronized void send(String command, String account, int seq, int code, byte[] payload)
        {
            try
            {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream body = new DataOutputStream(frame);
                body.writeUTF(command);
                body.writeUTF(account);
                body.writeInt(seq);
                body.writeInt(code);
                body.writeInt(payload.length);
                body.write(payload);
                out.writeInt(frame.size());
                frame.writeTo(out);
                out.flush();
            } catch (IOException e)
            {
                // the reader ends the connection
            }
        }
    }
}
