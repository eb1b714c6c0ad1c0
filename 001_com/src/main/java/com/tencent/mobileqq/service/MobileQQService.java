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

/**
 * The account's channel to the back end. A request is encoded by the coder of its service (or
 * sent as its WUP buffer), framed with its command, account and sequence number and written to
 * the back end's socket; each reply, and each push the back end sends on its own, is decoded by
 * the same coder and handed to the business handlers.
 *
 * A frame is: int length of the rest, UTF command, UTF account, int sequence (0 for a push), int
 * result code, int payload length, payload.
 */
public class MobileQQService
{
    private static final String TAG = "MobileQQService";
    public static int seq;

    private final QQAppInterface app;
    private final List<BaseProtocolCoder> coders = new ArrayList<BaseProtocolCoder>();
    private final Map<Integer, ToServiceMsg> pending = new HashMap<Integer, ToServiceMsg>();
    private Socket socket;
    private DataOutputStream out;

    public MobileQQService(QQAppInterface app)
    {
        this.app = app;
    }

    public void addCoder(BaseProtocolCoder coder)
    {
        coders.add(coder);
    }

    private BaseProtocolCoder coderOf(String command)
    {
        String service = command.contains(".") ? command.substring(0, command.indexOf('.')) : command;
        for (BaseProtocolCoder coder : coders)
        {
            for (String prefix : coder.getCmdPrefix())
            {
                if (prefix.equalsIgnoreCase(service))
                {
                    return coder;
                }
            }
        }
        return null;
    }

    private static byte[] encode(BaseProtocolCoder coder, ToServiceMsg req)
    {
        if (coder != null)
        {
            UniPacket packet = new UniPacket(true);
            if (coder.encodeUniPacket(req, packet))
            {
                return packet.encode();
            }
            byte[] raw = coder.encodeRequest(req);
            if (raw != null)
            {
                return raw;
            }
        }
        return req.getWupBuffer();
    }

    public void sendToService(ToServiceMsg req)
    {
        BaseProtocolCoder coder = coderOf(req.getServiceCmd());
        byte[] payload = encode(coder, req);
        int requestSeq;
        synchronized (this)
        {
            requestSeq = ++seq;
            req.setAppSeq(requestSeq);
            pending.put(requestSeq, req);
        }
        try
        {
            write(req.getServiceCmd(), req.getUin(), requestSeq, payload);
        } catch (IOException e)
        {
            synchronized (this)
            {
                pending.remove(requestSeq);
            }
            QLog.w(TAG, 1, "send " + req.getServiceCmd() + " failed: " + e);
            if (coder != null)
            {
                coder.handleSendMsgError(req, -1, e.toString());
            }
            fail(req);
        }
    }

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
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(frame);
        body.writeUTF(command);
        body.writeUTF(uin == null ? "" : uin);
        body.writeInt(requestSeq);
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
                in.readInt();
                String command = in.readUTF();
                String uin = in.readUTF();
                int replySeq = in.readInt();
                int resultCode = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                ToServiceMsg req;
                synchronized (this)
                {
                    req = pending.remove(replySeq);
                }
                FromServiceMsg res = new FromServiceMsg(uin, command);
                res.setAppSeq(replySeq);
                res.putWupBuffer(payload);
                if (resultCode == FromServiceMsg.RESULT_SUCCESS)
                {
                    res.setMsgSuccess();
                } else
                {
                    res.setBusinessFail(resultCode, null);
                }
                deliver(req, res);
            }
        } catch (IOException e)
        {
            QLog.d(TAG, 1, "channel closed: " + e);
        }
        List<ToServiceMsg> lost;
        synchronized (this)
        {
            if (socket == connected)
            {
                socket = null;
                out = null;
            }
            lost = new ArrayList<ToServiceMsg>(pending.values());
            pending.clear();
        }
        for (ToServiceMsg req : lost)
        {
            fail(req);
        }
    }

    private void deliver(ToServiceMsg req, FromServiceMsg res)
    {
        BaseProtocolCoder coder = coderOf(res.getServiceCmd());
        Object data = null;
        if (coder != null)
        {
            if (res.isSuccess() && coder.shouldParseResponse())
            {
                try
                {
                    data = coder.decodeResponse(req, res);
                } catch (RuntimeException e)
                {
                    QLog.e(TAG, 1, "decode " + res.getServiceCmd() + " failed", e);
                    res.setMsgFail();
                }
            }
            coder.handleResponse(req, res);
        }
        app.receiveFromService(req, res, data);
    }

    private void fail(ToServiceMsg req)
    {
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
        Socket current;
        synchronized (this)
        {
            current = socket;
        }
        if (current != null)
        {
            try
            {
                current.close();
            } catch (IOException ignored)
            {
            }
        }
    }
}
