/*
 * Part of the stand-in back end (see BackEnd): the enterprise (CS) server's sign-in in the newer
 * generation's binary form (see com.tencent.bmqq.protocol.CSHeader and
 * BmqqBusinessHandler.loginCSServer): an int total length, an 18-byte header (short header
 * length, short body length, short, int corporation, int uin, short cmd, byte type, pad length),
 * then TLVs of byte tag, short length and value.
 * MobileHRTX.logincsserver (cmd 1) answers, for an account with a corpaccount record in
 * backend.txt, tag 130 (short error code 0), 31 (int corporation), 33 (byte gender, from its card),
 * 132 (English name), 133 (name) and 137 (mobile) from its orgmember record; any other account
 * gets error code 1 and tag 160, the reason.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class BmqqService implements BackEnd.Service
{
    private static final int HEADER_LENGTH = 18;

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"MobileHRTX.logincsserver".equalsIgnoreCase(command) || payload.length < 4 + HEADER_LENGTH)
        {
            return null;
        }
        String uin = String.valueOf(ByteBuffer.wrap(payload, 4 + 10, 4).getInt() & 0xffffffffL);
        String[] corp = backEnd.state.find("corpaccount", uin);
        String[] member = backEnd.state.find("orgmember", uin);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.write(payload, 4, HEADER_LENGTH);
        if (corp == null || member == null)
        {
            out.writeByte(130);
            out.writeShort(2);
            out.writeShort(1);
            string(out, 160, "不是企业帐号");
        } else
        {
            String[] card = backEnd.state.find("card", uin);
            out.writeByte(130);
            out.writeShort(2);
            out.writeShort(0);
            out.writeByte(31);
            out.writeShort(4);
            out.writeInt((int) Long.parseLong(corp[1]));
            out.writeByte(33);
            out.writeShort(1);
            out.writeByte(card == null ? 0 : Integer.parseInt(card[2]));
            string(out, 132, corp[2]);
            string(out, 133, member[2]);
            string(out, 137, member[4]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(4 + body.size());
        body.writeTo(bytes);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    private static void string(DataOutputStream out, int tag, String value) throws IOException
    {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeByte(tag);
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
