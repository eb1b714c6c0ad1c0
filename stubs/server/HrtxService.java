/*
 * Part of the stand-in back end (see BackEnd): the enterprise server's commands, in its binary
 * form (see com.tencent.hrtx.protocol.HrtxBusinessService): an int total length, an 18-byte
 * header (short header length, cmd, flag, int uin, seq, short version, byte type, pad length),
 * then TLVs of byte tag, short length and value.
 * MobileHRTX.getlatestversion answers the request's header, then tag 130 (short error code 0) and
 * tag 131 (the version of the hrtxversion record in backend.txt).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HrtxService implements BackEnd.Service
{
    private static final int HEADER_LENGTH = 18;

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"MobileHRTX.getlatestversion".equalsIgnoreCase(command) || payload.length < 4 + HEADER_LENGTH)
        {
            return null;
        }
        byte[] version = backEnd.state.all("hrtxversion").get(0)[0].getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.write(payload, 4, HEADER_LENGTH);
        out.writeByte(130);
        out.writeShort(2);
        out.writeShort(0);
        out.writeByte(131);
        out.writeShort(version.length);
        out.write(version);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(4 + body.size());
        body.writeTo(bytes);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
