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
 * The enterprise server's pushes (OnlinePush.ReqPush, a system message: a 14-byte header of short
 * length, byte type, short sub-command, int sequence, short piece count and index, pad length,
 * then TLVs) go to the company's accounts that are online: broadcast sends a broadcast (sub-command
 * 5: title, text, sender, one piece of one) and deleteAccount takes an account out of its
 * organisation and tells that it went (0xf: the time and the account).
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

    public static final String CMD_PUSH = "OnlinePush.ReqPush";
    private static final int SUBCMD_BROADCAST = 5;
    private static final int SUBCMD_ACC_RECYCLE = 0xf;
    private static int sequence;

    /**
     * Pushes a broadcast of the company to its accounts that are online.
     */
    public static void broadcast(BackEnd backEnd, String corpUin, String title, String text, String sender) throws IOException
    {
        ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(tlvs);
        string(out, 131, title);
        string(out, 132, text);
        string(out, 133, sender);
        out.writeByte(34);
        out.writeShort(1);
        out.writeByte(1);
        out.writeByte(35);
        out.writeShort(1);
        out.writeByte(1);
        out.writeByte(36);
        out.writeShort(4);
        out.writeInt(++sequence);
        push(backEnd, corpUin, SUBCMD_BROADCAST, tlvs.toByteArray());
    }

    /**
     * Takes the account out of its organisation and tells the company's accounts that are online,
     * with the time it went.
     */
    public static void deleteAccount(BackEnd backEnd, String uin) throws IOException
    {
        String corpUin = backEnd.state.find("corpaccount", uin)[1];
        backEnd.state.take("orgmember", uin);
        backEnd.state.take("corpaccount", uin);
        ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(tlvs);
        out.writeByte(31);
        out.writeShort(4);
        out.writeInt((int) (System.currentTimeMillis() / 1000));
        out.writeByte(231);
        out.writeShort(4);
        out.writeInt((int) Long.parseLong(uin));
        push(backEnd, corpUin, SUBCMD_ACC_RECYCLE, tlvs.toByteArray());
    }

    private static void push(BackEnd backEnd, String corpUin, int subCmd, byte[] tlvs) throws IOException
    {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(message);
        out.writeShort(14 + tlvs.length);
        out.writeByte(0);
        out.writeShort(subCmd);
        out.writeInt(++sequence);
        out.writeShort(1);
        out.writeShort(1);
        out.writeByte(0);
        out.write(tlvs);
        for (String[] account : backEnd.state.all("corpaccount"))
        {
            if (account[1].equals(corpUin))
            {
                backEnd.push(account[0], CMD_PUSH, message.toByteArray());
            }
        }
    }

    private static void string(DataOutputStream out, int tag, String value) throws IOException
    {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeByte(tag);
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
