/*
 * Part of the stand-in back end (see BackEnd): the pictures of troops and discussions. Its
 * commands say where a picture is uploaded and where it is fetched from; the web server
 * (WebServer, which it adds its paths to) takes and serves the pictures. A group is a troop (by its
 * troopCode, or its uin for a fetch) or a discussion (by its uin); only its members may upload or
 * fetch its pictures. Payloads are written with DataOutputStream.
 * TransService.GroupPicUp, UTF group code, UTF type, UTF name, UTF size, UTF MD5 of the file (hex),
 *   UTF signature (hex, see SigService): int reply code (0, or 1 refused), byte 1 when the group
 *   has the picture already, int account, int file id, short count of servers and each one's int
 *   address and short port: the web server. The upload to come is kept as a grouppicup record.
 * TransService.GroupPicDown, UTF group uin, UTF picture name: int reply code (0, 1 not a member,
 *   4 no such picture), UTF url of the picture.
 * The web server takes an upload as POSTs to / in the client's packets (GroupPicMsgPkger,
 * encrypted with the account's sessionkey): the file command, answered with the slice size, then
 * the slices in order; the last one stores the picture (a grouppic record) when its size and MD5
 * are the announced ones. GET /gchatpic/{group uin}/{name}/{size}?vuin={account} serves a
 * picture to a member; a size of 100 (the thumbnail) gets the picture itself.
 */
package server;

import com.qq.taf.jce.HexUtil;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.mobileqq.transfile.group.GroupPicMsgPkger;
import com.tencent.qphone.base.util.Cryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PictureService implements BackEnd.Service
{
    public static final String PICTURE_URL = "http://grouppic.example/gchatpic/";
    private static final int MAX_SIZE = 1048576;
    private static final short SLICE_SIZE = 8192;

    private final State state;
    private final WebServer webServer;
    private final AtomicInteger fileIds = new AtomicInteger(100);
    /** The bytes of each upload under way, by file id. */
    private final Map<Long, ByteArrayOutputStream> uploads = new ConcurrentHashMap<Long, ByteArrayOutputStream>();

    public PictureService(State state, WebServer webServer)
    {
        this.state = state;
        this.webServer = webServer;
        webServer.addContext("/", this::takeUpload);
        webServer.addContext("/gchatpic/", this::servePicture);
    }

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        switch (command)
        {
            case "TransService.GroupPicUp":
                String group = groupOfCode(in.readUTF());
                in.readUTF();
                String name = in.readUTF();
                String size = in.readUTF();
                String md5 = in.readUTF();
                String signature = in.readUTF();
                boolean allowed = group != null && isMember(group, account) && signatureIsValid(account, signature);
                int fileId = fileIds.incrementAndGet();
                if (allowed)
                {
                    state.add("grouppicup", String.valueOf(fileId), group, name, size, md5, account);
                }
                out.writeInt(allowed ? 0 : 1);
                out.writeByte(allowed && state.find("grouppic", group + "/" + name) != null ? 1 : 0);
                out.writeInt(Integer.parseInt(account));
                out.writeInt(fileId);
                out.writeShort(1);
                out.writeInt(0x7f000001);
                out.writeShort(webServer.getPort());
                break;
            case "TransService.GroupPicDown":
                String groupUin = in.readUTF();
                String picture = in.readUTF();
                out.writeInt(!isMember(groupUin, account) ? 1 : state.find("grouppic", groupUin + "/" + picture) == null ? 4 : 0);
                out.writeUTF(PICTURE_URL + groupUin + "/" + picture);
                break;
            default:
                return null;
        }
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    /**
     * The uin of the troop with the code, or the discussion with the uin; null for none.
     */
    private String groupOfCode(String code)
    {
        for (String[] troop : state.all("troop"))
        {
            if (troop[1].equals(code))
            {
                return troop[0];
            }
        }
        return state.find("discussion", code) != null ? code : null;
    }

    private boolean isMember(String group, String uin)
    {
        return ContactService.isMember(state, "troopmember", group, uin) || ContactService.isMember(state, "discussionmember", group, uin);
    }

    private boolean signatureIsValid(String account, String signatureHex) throws IOException
    {
        byte[] key = sessionKey(account);
        return key != null && signatureHex.equalsIgnoreCase(HexUtil.bytes2HexStr(SigService.signature(account, key)));
    }

    private byte[] sessionKey(String account)
    {
        String[] record = state.find("sessionkey", account);
        return record == null ? null : record[1].getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * One packet of an upload; the answer is a packet with the command's reply.
     */
    private void takeUpload(HttpExchange exchange) throws IOException
    {
        byte[] packet = exchange.getRequestBody().readAllBytes();
        DataInputStream head = new DataInputStream(new ByteArrayInputStream(packet));
        head.skipBytes(5);
        short cmd = head.readShort();
        short seq = head.readShort();
        String account = String.valueOf(head.readInt() & 0xffffffffL);
        byte[] key = sessionKey(account);
        byte[] plain = key == null || packet.length < GroupPicMsgPkger.HEAD_LENGTH + 1 ? null
                : new Cryptor().decrypt(packet, GroupPicMsgPkger.HEAD_LENGTH, packet.length - GroupPicMsgPkger.HEAD_LENGTH - 1, key);
        if (plain == null || (cmd != GroupPicMsgPkger.HTTP_POST_FILECMD && cmd != GroupPicMsgPkger.HTTP_FILE_DATA))
        {
            WebServer.answer(exchange, 400, null);
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
        long fileId = in.readInt() & 0xffffffffL;
        boolean signed = HexUtil.bytes2HexStr(readBytes(in)).equalsIgnoreCase(HexUtil.bytes2HexStr(SigService.signature(account, key)));
        String[] upload = state.find("grouppicup", String.valueOf(fileId));
        String error = !signed || upload == null || !upload[5].equals(account) ? "unknown upload" : null;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(reply);
        out.writeInt((int) fileId);
        if (cmd == GroupPicMsgPkger.HTTP_POST_FILECMD)
        {
            in.readInt();
            long size = in.readInt() & 0xffffffffL;
            readBytes(in);
            if (error == null && size > MAX_SIZE)
            {
                error = "larger than 1M";
            }
            if (error == null)
            {
                uploads.put(fileId, new ByteArrayOutputStream());
            }
            out.writeShort(error == null ? 0 : size > MAX_SIZE ? 6 : 1);
            out.writeShort(SLICE_SIZE);
        } else
        {
            boolean isLast = in.readShort() == 1;
            int index = in.readShort();
            byte[] slice = readBytes(in);
            ByteArrayOutputStream file = uploads.get(fileId);
            if (error == null && (file == null || file.size() != index * SLICE_SIZE))
            {
                error = "slice out of order";
            }
            if (error == null)
            {
                file.write(slice);
                if (isLast)
                {
                    error = store(upload, file.toByteArray());
                    uploads.remove(fileId);
                }
            }
            out.writeShort(error == null ? 0 : 1);
        }
        byte[] message = error == null ? new byte[0] : error.getBytes(StandardCharsets.UTF_8);
        out.writeShort(message.length);
        out.write(message);
        byte[] answer = GroupPicMsgPkger.makePacket(cmd, seq, Long.parseLong(account), key, reply.toByteArray());
        WebServer.answer(exchange, 200, answer);
    }

    /**
     * Keeps the uploaded picture of a grouppicup record; the error when it is not the one
     * announced.
     */
    private String store(String[] upload, byte[] file)
    {
        byte[] md5;
        try
        {
            md5 = MessageDigest.getInstance("MD5").digest(file);
        } catch (NoSuchAlgorithmException e)
        {
            return "no MD5";
        }
        if (file.length != Long.parseLong(upload[3]) || !HexUtil.bytes2HexStr(md5).equalsIgnoreCase(upload[4]))
        {
            return "not the announced file";
        }
        state.take("grouppicup", upload[0]);
        state.add("grouppic", upload[1] + "/" + upload[2], Base64.getEncoder().encodeToString(file));
        return null;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readShort() & 0xffff];
        in.readFully(bytes);
        return bytes;
    }

    private void servePicture(HttpExchange exchange) throws IOException
    {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String account = WebServer.query(exchange.getRequestURI().getRawQuery()).get("vuin");
        String[] picture = path.length < 4 ? null : state.find("grouppic", path[2] + "/" + path[3]);
        int status = picture == null ? 404 : isMember(path[2], String.valueOf(account)) ? 200 : 403;
        byte[] file = status == 200 ? Base64.getDecoder().decode(picture[1]) : null;
        WebServer.answer(exchange, status, file);
    }
}
