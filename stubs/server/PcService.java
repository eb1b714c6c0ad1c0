/*
 * Part of the stand-in back end (see BackEnd): the account's computer at the other end of the data
 * line, with the file server the phone and the computer pass files through. The file server keeps
 * files in memory under a path (/dataline/<account>/<session id>) and a key, and takes and gives
 * them over its own HTTP server on the loopback address: POST ?ukey=<key hex> with a Content-Range
 * header writes a piece, GET ?rkey=<key hex> reads a whole file. The commands (JCE structs in WUP
 * packets, as DataLineService writes and reads them):
 * - TransService.FileUploadReq keeps room for the file and answers where to upload it;
 * - MessageSvc.RequestSendFile tells that the upload is done: the computer takes the file and, as
 *   this stand-in's computer does with all it gets, sends a copy back (a 0x2 offer pushed on
 *   MessageSvc.PushDataLine); a file that did not fully come is refused;
 * - TransService.FileDownloadReq answers where to download a file, TransService.FileDeleteReq
 *   drops it, MessageSvc.RequestTransFile 3 cancels a transfer and drops its file;
 * - MessageSvc.QQDataText: the computer takes the text and sends it back (a 0x13 push).
 */
package server;

import IMMsgBodyPack.MsgType0x210SubMsgType0x13;
import IMMsgBodyPack.MsgType0x210SubMsgType0x2;
import MessageSvcPack.SvcRequestQQDataText;
import MessageSvcPack.SvcRequestSendFile;
import MessageSvcPack.SvcRequestTransFile;
import MessageSvcPack.SvcResponseQQDataText;
import MessageSvcPack.SvcResponseSendFile;
import MessageSvcPack.SvcResponseTransFile;
import QQService.FileDeleteReq;
import QQService.FileDeleteResp;
import QQService.FileDownloadReq;
import QQService.FileDownloadResp;
import QQService.FileUploadReq;
import QQService.FileUploadResp;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.HexUtil;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mobileqq.service.DataLineService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PcService implements BackEnd.Service
{
    private static final int PIECE_SIZE = 64 * 1024;

    /** A file the file server keeps. */
    private static class StoredFile
    {
        final String name;
        final long type;
        final byte[] key = new byte[16];
        final byte[] data;
        long received;

        StoredFile(String name, long type, byte[] data, long received)
        {
            this.name = name;
            this.type = type;
            this.data = data;
            this.received = received;
            new SecureRandom().nextBytes(key);
        }
    }

    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private final AtomicLong lastSessionId = new AtomicLong(1L << 48);
    private final HttpServer web;

    /**
     * Starts the file server's HTTP server on a free port of the loopback address.
     */
    public PcService() throws IOException
    {
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", this::serveFile);
        web.start();
    }

    public void stop()
    {
        web.stop(0);
    }

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        UniPacket request = new UniPacket(true);
        switch (command)
        {
            case "TransService.FileUploadReq":
                request.decode(payload);
                return reply("FileUploadResp", upload(account, request.getByClass("FileUploadReq", new FileUploadReq())));
            case "TransService.FileDownloadReq":
                request.decode(payload);
                return reply("FileDownloadResp", download(request.getByClass("FileDownloadReq", new FileDownloadReq()).strFilePath));
            case "TransService.FileDeleteReq":
                request.decode(payload);
                remove(request.getByClass("FileDeleteReq", new FileDeleteReq()).strFilePath);
                return reply("FileDeleteResp", new FileDeleteResp());
            case "MessageSvc.RequestTransFile":
                request.decode(payload);
                SvcRequestTransFile control = request.getByClass("req_TransFile", new SvcRequestTransFile());
                if (control.cOperateType == 3)
                {
                    remove(path(account, control.lSessionId));
                }
                return reply("resp_TransFile", new SvcResponseTransFile());
            case "MessageSvc.RequestSendFile":
                request.decode(payload);
                return sendBack(backEnd, account, request.getByClass("req_SendFile", new SvcRequestSendFile()));
            case "MessageSvc.QQDataText":
                request.decode(payload);
                MsgType0x210SubMsgType0x13 text = new MsgType0x210SubMsgType0x13();
                text.readFrom(new JceInputStream(request.getByClass("req_QQDataText", new SvcRequestQQDataText()).vBuf));
                text.uint64_sessionid = lastSessionId.incrementAndGet();
                push(backEnd, account, text);
                return reply("resp_QQDataText", new SvcResponseQQDataText());
            default:
                return null;
        }
    }

    private static String path(String account, long sessionId)
    {
        return "/dataline/" + account + "/" + sessionId;
    }

    private FileUploadResp upload(String account, FileUploadReq req)
    {
        StoredFile file = new StoredFile(req.strFileName, req.uOrgFileType, new byte[(int) req.uFileSize], 0);
        FileUploadResp resp = new FileUploadResp();
        resp.strFilePath = path(account, req.lSessionId);
        synchronized (files)
        {
            files.put(resp.strFilePath, file);
        }
        resp.vFileKey = file.key;
        resp.uUploadIP = address();
        resp.shUploadPort = (short) web.getAddress().getPort();
        resp.nPackSize = PIECE_SIZE;
        return resp;
    }

    private FileDownloadResp download(String path)
    {
        FileDownloadResp resp = new FileDownloadResp();
        StoredFile file;
        synchronized (files)
        {
            file = files.get(path);
        }
        if (file == null || file.received < file.data.length)
        {
            resp.nRetCode = 1;
            return resp;
        }
        resp.uDownloadIP = address();
        resp.shDownloadPort = (short) web.getAddress().getPort();
        resp.vDownloadURL = file.key;
        return resp;
    }

    private void remove(String path)
    {
        synchronized (files)
        {
            files.remove(path);
        }
    }

    /**
     * The computer takes the uploaded file and offers the phone a copy of it.
     */
    private BackEnd.Reply sendBack(BackEnd backEnd, String account, SvcRequestSendFile req)
    {
        StoredFile file;
        synchronized (files)
        {
            file = files.get(new String(req.vFileIndex, StandardCharsets.UTF_8));
        }
        if (file == null || file.received < file.data.length)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        MsgType0x210SubMsgType0x2 offer = new MsgType0x210SubMsgType0x2();
        offer.lSessionId = lastSessionId.incrementAndGet();
        offer.uOriginfiletype = file.type;
        offer.uDstUin = Long.parseLong(account);
        offer.strFileName = file.name.getBytes(StandardCharsets.UTF_8);
        offer.lFileLen = file.data.length;
        offer.strFileMd5 = md5(file.data);
        offer.strOriginfile_md5 = offer.strFileMd5;
        String copyPath = path(account, offer.lSessionId);
        offer.strFileIndex = copyPath.getBytes(StandardCharsets.UTF_8);
        synchronized (files)
        {
            files.put(copyPath, new StoredFile(file.name, file.type, file.data, file.data.length));
        }
        push(backEnd, account, offer);
        return reply("resp_SendFile", new SvcResponseSendFile());
    }

    private static void push(BackEnd backEnd, String account, JceStruct msg)
    {
        UniPacket packet = new UniPacket(true);
        packet.setServantName("MessageSvc");
        packet.setFuncName("PushDataLine");
        packet.put("msg", msg);
        backEnd.push(account, DataLineService.CMD_PUSH, packet.encode());
    }

    private static BackEnd.Reply reply(String name, JceStruct struct)
    {
        UniPacket packet = new UniPacket(true);
        packet.setServantName("MessageSvc");
        packet.setFuncName(name);
        packet.put(name, struct);
        return new BackEnd.Reply(BackEnd.SUCCESS, packet.encode());
    }

    /**
     * The loopback address the way the client reads it: its first byte lowest.
     */
    private static long address()
    {
        byte[] ip = InetAddress.getLoopbackAddress().getAddress();
        return (ip[0] & 0xFFL) | (ip[1] & 0xFFL) << 8 | (ip[2] & 0xFFL) << 16 | (ip[3] & 0xFFL) << 24;
    }

    private static byte[] md5(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private StoredFile byKey(String query, String name)
    {
        for (String pair : String.valueOf(query).split("&"))
        {
            if (pair.startsWith(name + "="))
            {
                byte[] key = HexUtil.hexStr2Bytes(pair.substring(name.length() + 1));
                synchronized (files)
                {
                    for (StoredFile file : files.values())
                    {
                        if (Arrays.equals(file.key, key))
                        {
                            return file;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void serveFile(HttpExchange exchange) throws IOException
    {
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody())
        {
            if ("POST".equals(exchange.getRequestMethod()))
            {
                StoredFile file = byKey(query, "ukey");
                String range = exchange.getRequestHeaders().getFirst("Content-Range");
                byte[] piece = in.readAllBytes();
                if (file == null || range == null)
                {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                int from = Integer.parseInt(range.substring("bytes ".length(), range.indexOf('-')));
                synchronized (files)
                {
                    System.arraycopy(piece, 0, file.data, from, piece.length);
                    file.received = Math.max(file.received, from + piece.length);
                }
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            StoredFile file = byKey(query, "rkey");
            if (file == null)
            {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            WebServer.answer(exchange, 200, file.data);
        } finally
        {
            exchange.close();
        }
    }
}
