/*
 * sendToService picks a coder and assigns a sequence number, registering the request in pending
 * and pendingCoders under this object's lock before writing. write opens the connection lazily and
 * starts one reader thread per connection. readLoop parses each incoming frame, pairs it with its
 * request by sequence, and passes it to deliver. deliver decodes it through decode and hands it to
 * the app. When a connection ends, every request still pending gets a synthesized failure from
 * fail.
 */
package com.tencent.mobileqq.service;

import com.qq.jce.wup.UniPacket;
import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account's channel to the back end. A request is encoded by the first coder of its service
 * that encodes it (or sent as its WUP buffer when none does), framed with its command, account
 * and sequence number and written to the back end's socket. Each reply is decoded by the coder
 * that encoded its request; a push the back end sends on its own, or the reply to a request sent
 * as its WUP buffer, by the first coder of its service that decodes it (a reply that none
 * decodes, a protobuf message's, carries its own bytes). Both are then handed to the business
 * handlers. Two coders may serve one service (the two generations of the enterprise server's
 * coder do), so each request keeps its own.
 *
 * A frame is: int length of the rest, UTF command, UTF account, int sequence (0 for a push), int
 * result code, int payload length, payload.
 */
public class MobileQQService
{
    private static final String TAG = "MobileQQService";
    /**
     * Static and shared across channels, raised before each send; the first request gets 1, so the
     * 0 of a push never finds a pending request.
     */
    public static int seq;
    /** The channel of each account whose runtime is up; the servlets of its other runtimes join it. */
    private static final Map<String, MobileQQService> channels = new ConcurrentHashMap<String, MobileQQService>();

    private final QQAppInterface app;
    private final List<BaseProtocolCoder> coders = new CopyOnWriteArrayList<BaseProtocolCoder>();
    private final Map<Integer, ToServiceMsg> pending = new HashMap<Integer, ToServiceMsg>();
    /** The coder that encoded each pending request, by sequence; none for a raw one. */
    private final Map<Integer, BaseProtocolCoder> pendingCoders = new HashMap<Integer, BaseProtocolCoder>();
    private Socket socket;
    private DataOutputStream out;

    public MobileQQService(QQAppInterface app)
    {
        this.app = app;
        // Registering replaces any earlier channel of the same account.
        channels.put(app.getAccount(), this);
    }

    /**
     * The channel of the account, or null when its runtime is not up.
     */
    public static MobileQQService of(String account)
    {
        return channels.get(account);
    }

    public void addCoder(BaseProtocolCoder coder)
    {
        // Order matters: for a service, coders added earlier get the first try at encoding and at
        // decoding pushes.
        coders.add(coder);
    }

    private List<BaseProtocolCoder> codersOf(String command)
    {
        // The service is the text before the first dot ("friendlist.getList" gives "friendlist"),
        // or the whole command when there is no dot. It is compared with each prefix ignoring
        // case, and the break adds a coder only once.
        String service = command.contains(".") ? command.substring(0, command.indexOf('.')) : command;
        List<BaseProtocolCoder> found = new ArrayList<BaseProtocolCoder>();
        for (BaseProtocolCoder coder : coders)
        {
            for (String prefix : coder.getCmdPrefix())
            {
                if (prefix.equalsIgnoreCase(service))
                {
                    found.add(coder);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The request's bytes from the coder, or null when the coder does not encode it (a coder
     * that cannot read the request's attributes does not either).
     */
    private static byte[] encode(BaseProtocolCoder coder, ToServiceMsg req)
    {
        try
        {
            // The packet route is tried first and the plain encodeRequest second. A
            // RuntimeException from either counts as not encoding, so the next candidate coder
            // gets its turn.
            UniPacket packet = new UniPacket(true);
            if (coder.encodeUniPacket(req, packet))
            {
                return packet.encode();
            }
            return coder.encodeRequest(req);
        } catch (RuntimeException e)
        {
            return null;
        }
    }

    public void sendToService(ToServiceMsg req)
    {
        BaseProtocolCoder coder = null;
        byte[] payload = null;
        // The first candidate that gives bytes becomes the request's coder. If none does, coder
        // stays null and the request's own buffer is sent.
        for (BaseProtocolCoder candidate : codersOf(req.getServiceCmd()))
        {
            payload = encode(candidate, req);
            if (payload != null)
            {
                coder = candidate;
                break;
            }
        }
        if (payload == null)
        {
            payload = req.getWupBuffer();
        }
        int requestSeq;
        // The sequence is assigned and registered before writing, so a reply that reaches the
        // reader thread at once still finds its request.
        synchronized (this)
        {
            requestSeq = ++seq;
            req.setAppSeq(requestSeq);
            pending.put(requestSeq, req);
            pendingCoders.put(requestSeq, coder);
        }
        try
        {
            write(req.getServiceCmd(), req.getUin(), requestSeq, payload);
        } catch (IOException e)
        {
            boolean stillPending;
            synchronized (this)
            {
                // The request may already be gone: if the reader saw the connection close, it
                // failed every pending request. Failing this one again would report it twice.
                stillPending = pending.remove(requestSeq) != null;
                pendingCoders.remove(requestSeq);
            }
            QLog.w(TAG, 1, "send " + req.getServiceCmd() + " failed: " + e);
            if (!stillPending)
            {
                // the reader, finding the channel closed, has failed it already
                return;
            }
            if (coder != null)
            {
                // The coder hears the error first, then the app gets a failure reply with no data.
                coder.handleSendMsgError(req, -1, e.toString());
            }
            fail(req);
        }
    }

    /**
     * Synchronized so two senders cannot interleave frames or open two connections. Connecting can
     * block for up to 5000 ms while the lock is held.
     */
    private synchronized void write(String command, String uin, int requestSeq, byte[] payload) throws IOException
    {
        if (socket == null)
        {
            Socket connected = new Socket();
            connected.connect(new InetSocketAddress(AppSetting.serverHost, AppSetting.serverPort), 5000);
            socket = connected;
            out = new DataOutputStream(connected.getOutputStream());
            Thread reader = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    readLoop(connected);
                }
            }, "MobileQQService reader");
            reader.setDaemon(true);
            reader.start();
        }
        // The body is built in memory so its size can be written ahead of it. Example: command
        // "a.b", uin "1" and a 3-byte payload give 5 + 3 + 4 + 4 + 4 + 3 = 23 body bytes, sent as
        // the int 23 followed by the body.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(frame);
        body.writeUTF(command);
        body.writeUTF(uin == null ? "" : uin);
        body.writeInt(requestSeq);
        // A request always carries result code 0.
        body.writeInt(0);
        body.writeInt(payload.length);
        body.write(payload);
        out.writeInt(frame.size());
        frame.writeTo(out);
        out.flush();
    }

    private void readLoop(Socket connected)
    {
        try
        {
            DataInputStream in = new DataInputStream(connected.getInputStream());
            while (true)
            {
                // The leading length is skipped because every field is read in turn.
                in.readInt();
                String command = in.readUTF();
                String uin = in.readUTF();
                int replySeq = in.readInt();
                int resultCode = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                ToServiceMsg req;
                BaseProtocolCoder coder;
                synchronized (this)
                {
                    // A push (sequence 0) or an unknown sequence finds no request and no coder,
                    // and both stay null.
                    req = pending.remove(replySeq);
                    coder = pendingCoders.remove(replySeq);
                }
                FromServiceMsg res = new FromServiceMsg(uin, command);
                res.setAppSeq(replySeq);
                res.putWupBuffer(payload);
                // Any code other than RESULT_SUCCESS marks the reply as a business failure
                // carrying that code.
                if (resultCode == FromServiceMsg.RESULT_SUCCESS)
                {
                    res.setMsgSuccess();
                } else
                {
                    res.setBusinessFail(resultCode, null);
                }
                deliver(req, coder, res);
            }
        } catch (IOException e)
        {
            // The loop ends only by an IOException: the connection closing, the end of the stream,
            // or malformed text.
            QLog.d(TAG, 1, "channel closed: " + e);
        }
        List<ToServiceMsg> lost;
        synchronized (this)
        {
            // Clears the connection only if it is still this one, so the next write reconnects.
            if (socket == connected)
            {
                socket = null;
                out = null;
            }
            // Pending requests are copied under the lock and failed outside it, so the app's
            // handlers do not run while holding the lock that write also needs.
            lost = new ArrayList<ToServiceMsg>(pending.values());
            pending.clear();
            pendingCoders.clear();
        }
        for (ToServiceMsg req : lost)
        {
            fail(req);
        }
    }

    private void deliver(ToServiceMsg req, BaseProtocolCoder coder, FromServiceMsg res)
    {
        Object data = null;
        if (coder != null)
        {
            // A reply to a coded request is decoded only by that request's coder, which matters
            // when two coders share a service.
            data = decode(coder, req, res, true);
        } else
        {
            // a push, or the reply to a request sent as its own bytes: the first coder of its
            // service that makes something of it
            for (BaseProtocolCoder candidate : codersOf(res.getServiceCmd()))
            {
                data = decode(candidate, req, res, false);
                if (data != null)
                {
                    coder = candidate;
                    break;
                }
            }
        }
        if (coder != null)
        {
            // Whichever coder encoded or decoded the message sees every reply, failed ones
            // included. With no coder, a successful reply to a known request carries its raw
            // bytes, and a push no coder reads arrives with null data.
            coder.handleResponse(req, res);
        } else if (data == null && req != null && res.isSuccess())
        {
            // a protobuf request's reply, which no coder reads: its own bytes
            data = res.getWupBuffer();
        }
        app.receiveFromService(req, res, data);
    }

    /**
     * @param own whether the coder encoded the request: only then does a reply it cannot read fail
     */
    private static Object decode(BaseProtocolCoder coder, ToServiceMsg req, FromServiceMsg res, boolean own)
    {
        // Failed replies, and coders that do not parse, yield null without calling decodeResponse.
        if (!res.isSuccess() || !coder.shouldParseResponse())
        {
            return null;
        }
        try
        {
            return coder.decodeResponse(req, res);
        } catch (RuntimeException e)
        {
            QLog.e(TAG, 1, "decode " + res.getServiceCmd() + " failed", e);
            if (own)
            {
                // Only the request's own coder marks the reply failed. A candidate trying someone
                // else's message just steps aside for the next.
                res.setMsgFail();
            }
            return null;
        }
    }

    private void fail(ToServiceMsg req)
    {
        // Builds a failure reply under the request's own command, uin and sequence, so the app can
        // match it to what it sent.
        FromServiceMsg res = new FromServiceMsg(req.getUin(), req.getServiceCmd());
        res.setAppSeq(req.getAppSeq());
        res.setMsgFail();
        app.receiveFromService(req, res, null);
    }

    /**
     * Closes the connection; requests still waiting fail.
     */
    public void close()
    {
        // Removes the account's entry only if it still maps to this channel, so a newer channel of
        // the account stays.
        channels.remove(app.getAccount(), this);
        Socket current;
        synchronized (this)
        {
            current = socket;
        }
        if (current != null)
        {
            try
            {
                // Closing outside the lock lets it interrupt a write that holds the lock. The
                // reader's read then throws, and the reader fails the pending requests.
                current.close();
            } catch (IOException ignored)
            {
            }
        }
    }
}
