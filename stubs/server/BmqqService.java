/*
 * Part of the stand-in back end (see BackEnd): the enterprise (CS) server's sign-in in the newer
 * generation's binary form (see com.tencent.bmqq.protocol.CSHeader and
 * BmqqBusinessHandler.loginCSServer): an int total length, an 18-byte header (short header
 * length, short body length, short, int corporation, int uin, short cmd, byte type, pad length),
 * then TLVs of byte tag, short length and value.
 * MobileHRTX.logincsserver (cmd 1) answers, for an account with a corpaccount record in
 * backend.txt, tag 130 (short error code 0), 31 (int corporation), 33 (byte gender, from its card),
 * 34 (int authority, from its corpaccount record),
 * 132 (English name), 133 (name), 136 (the range of its company's accounts, [first,last]) and 137
 * (mobile) from its orgmember record; any other account
 * gets error code 1 and tag 160, the reason. MobileHRTX.getUsrSimpleInfo answers the details of
 * the account the header names, MobileHRTX.getuseronlineinfo the online states of a department's
 * members or of the accounts asked for (see details and onlineStates).
 * The enterprise server's pushes (OnlinePush.ReqPush, a system message: a 14-byte header of short
 * length, byte type, short sub-command, int sequence, short piece count and index, pad length,
 * then TLVs) go to the company's accounts that are online: broadcast sends a broadcast (sub-command
 * 5: title, text, sender, one piece of one), deleteAccount takes an account out of its
 * organisation and tells that it went (0xf: the time and the account) and pluginMessage sends a
 * plugin's message (0x10: its kind, title, text and link).
 * MobileHRTX.fetchExReport answers a page of the company's report history (see reports).
 * MobileHRTX.inviteqqgroupmember puts accounts into a troop (MemberService.quickInvite) and
 * answers its error code.
 * On the web side (WebServer) it serves the page of a colleague's details that his profile opens
 * (/hrtx_mobile_friend_android, see serveColleague).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BmqqService implements BackEnd.Service
{
    private static final int HEADER_LENGTH = 18;

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (payload.length < 4 + HEADER_LENGTH)
        {
            return null;
        }
        // the account the header names: the one signing in, or the one whose details are asked
        String uin = String.valueOf(ByteBuffer.wrap(payload, 4 + 10, 4).getInt() & 0xffffffffL);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.write(payload, 4, HEADER_LENGTH);
        if ("MobileHRTX.logincsserver".equalsIgnoreCase(command))
        {
            signIn(backEnd.state, uin, out);
        } else if ("MobileHRTX.getUsrSimpleInfo".equalsIgnoreCase(command))
        {
            details(backEnd.state, uin, out);
        } else if ("MobileHRTX.getuseronlineinfo".equalsIgnoreCase(command))
        {
            onlineStates(backEnd, payload, out);
        } else if ("MobileHRTX.fetchExReport".equalsIgnoreCase(command))
        {
            reports(backEnd.state, uin, payload, out);
        } else if ("MobileHRTX.inviteqqgroupmember".equalsIgnoreCase(command))
        {
            result(out, MemberService.quickInvite(backEnd, uin, ByteBuffer.wrap(payload, 4 + HEADER_LENGTH, payload.length - 4 - HEADER_LENGTH)));
        } else
        {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(4 + body.size());
        body.writeTo(bytes);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }

    private static void signIn(State state, String uin, DataOutputStream out) throws IOException
    {
        String[] corp = state.find("corpaccount", uin);
        String[] member = state.find("orgmember", uin);
        if (corp == null || member == null)
        {
            result(out, 1);
            string(out, 160, "不是企业帐号");
            return;
        }
        String[] card = state.find("card", uin);
        result(out, 0);
        out.writeByte(31);
        out.writeShort(4);
        out.writeInt((int) Long.parseLong(corp[1]));
        out.writeByte(33);
        out.writeShort(1);
        out.writeByte(card == null ? 0 : Integer.parseInt(card[2]));
        out.writeByte(34);
        out.writeShort(4);
        out.writeInt(Integer.parseInt(corp[3]));
        string(out, 132, corp[2]);
        string(out, 133, member[2]);
        long first = Long.MAX_VALUE;
        long last = 0;
        for (String[] account : state.all("corpaccount"))
        {
            if (account[1].equals(corp[1]))
            {
                first = Math.min(first, Long.parseLong(account[0]));
                last = Math.max(last, Long.parseLong(account[0]));
            }
        }
        string(out, 136, "[" + first + "," + last + "]");
        string(out, 137, member[4]);
    }

    /**
     * An account of an organisation: 31 its uin, 131 its English name, 132 its name, 134 its duty
     * and 136 its mobile; error code 1 for any other account.
     */
    private static void details(State state, String uin, DataOutputStream out) throws IOException
    {
        String[] corp = state.find("corpaccount", uin);
        String[] member = state.find("orgmember", uin);
        result(out, member == null ? 1 : 0);
        if (member != null)
        {
            out.writeByte(31);
            out.writeShort(4);
            out.writeInt((int) Long.parseLong(uin));
            string(out, 131, corp == null ? "" : corp[2]);
            string(out, 132, member[2]);
            string(out, 134, member[3]);
            string(out, 136, member[4]);
        }
    }

    /** The page of a colleague's details (see serveColleague). */
    static final String COLLEAGUE_PAGE = "/hrtx_mobile_friend_android";

    /**
     * The page of the colleague that buin names, for the account that clientuin names with its web
     * ticket (ckey): a plain page of his name, department, job and mobile from his orgmember record;
     * an unknown colleague, or an account not signed in, is refused (403).
     */
    static void serveColleague(State state, HttpExchange exchange) throws IOException
    {
        Map<String, String> query = WebServer.query(exchange.getRequestURI().getRawQuery());
        String[] member = state.find("orgmember", query.get("buin"));
        if (member == null || !LoginService.hasTicket(state, query.get("clientuin"), "stwxweb", query.get("ckey")))
        {
            WebServer.answer(exchange, 403, null);
            return;
        }
        String[] department = state.find("orgdept", member[1]);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        WebServer.answer(exchange, 200, ("<html><head><meta charset=\"utf-8\"><title>" + member[2] + "</title></head><body><h1>" + member[2]
                + "</h1><p>部门 " + (department == null ? "" : department[2]) + "</p><p>职务 " + member[3] + "</p><p>手机 " + member[4]
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The online states of a department's members (tag 31) or of the accounts asked for (231):
     * tag 161 holds those of them whose client is connected, each its uin and its one terminal
     * (the phone, status online); the others are offline.
     */
    private static void onlineStates(BackEnd backEnd, byte[] payload, DataOutputStream out) throws IOException
    {
        List<String> uins = new ArrayList<String>();
        ByteBuffer in = ByteBuffer.wrap(payload, 4 + HEADER_LENGTH, payload.length - 4 - HEADER_LENGTH);
        while (in.remaining() >= 3)
        {
            int tag = in.get() & 0xff;
            int length = in.getShort() & 0xffff;
            for (int end = in.position() + length; in.position() < end; )
            {
                long value = in.getInt() & 0xffffffffL;
                if (tag == 231)
                {
                    uins.add(String.valueOf(value));
                }
                for (String[] member : tag == 31 ? backEnd.state.all("orgmember") : new ArrayList<String[]>())
                {
                    if (member[1].equals(String.valueOf(value)))
                    {
                        uins.add(member[0]);
                    }
                }
            }
        }
        ByteArrayOutputStream states = new ByteArrayOutputStream();
        DataOutputStream state = new DataOutputStream(states);
        for (String uin : uins)
        {
            if (backEnd.isOnline(uin))
            {
                state.writeInt((int) Long.parseLong(uin));
                state.writeByte(1);
                state.writeByte(2);
                state.writeByte(10);
            }
        }
        result(out, 0);
        out.writeByte(161);
        out.writeShort(states.size());
        states.writeTo(out);
    }

    /**
     * A page of the reports of the account's company (exreport records), the latest first: those
     * older than the sequence asked for (tag 31; 0 for the latest), as many as asked (tag 32).
     * Tag 31 holds how many the page has; each report is its id (32), title (131), summary (132)
     * and link (133), closed by its sequence (33), its time in hundred-thousandths of a
     * millisecond. An account of no company gets error code 1.
     */
    private static void reports(State state, String uin, byte[] payload, DataOutputStream out) throws IOException
    {
        ByteBuffer in = ByteBuffer.wrap(payload, 4 + HEADER_LENGTH, payload.length - 4 - HEADER_LENGTH);
        long before = 0;
        int count = 0;
        while (in.remaining() >= 3)
        {
            int tag = in.get() & 0xff;
            int length = in.getShort() & 0xffff;
            long value = length == 8 ? in.getLong() : length == 1 ? in.get() & 0xff : 0;
            before = tag == 31 ? value : before;
            count = tag == 32 ? (int) value : count;
        }
        String[] corp = state.find("corpaccount", uin);
        List<String[]> page = new ArrayList<String[]>();
        for (String[] report : corp == null ? new ArrayList<String[]>() : state.all("exreport"))
        {
            if (report[0].equals(corp[1]) && (before == 0 || sequence(report) < before))
            {
                page.add(report);
            }
        }
        page.sort((a, b) -> Long.compare(sequence(b), sequence(a)));
        page = page.subList(0, Math.min(count, page.size()));
        result(out, corp == null ? 1 : 0);
        out.writeByte(31);
        out.writeShort(1);
        out.writeByte(page.size());
        for (String[] report : page)
        {
            out.writeByte(32);
            out.writeShort(4);
            out.writeInt(Integer.parseInt(report[1]));
            string(out, 131, report[3]);
            string(out, 132, report[4]);
            string(out, 133, report[5]);
            out.writeByte(33);
            out.writeShort(8);
            out.writeLong(sequence(report));
        }
    }

    private static long sequence(String[] report)
    {
        return LocalDateTime.parse(report[2].replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() * 100000L;
    }

    private static void result(DataOutputStream out, int code) throws IOException
    {
        out.writeByte(130);
        out.writeShort(2);
        out.writeShort(code);
    }

    public static final String CMD_PUSH = "OnlinePush.ReqPush";
    private static final int SUBCMD_BROADCAST = 5;
    private static final int SUBCMD_ACC_RECYCLE = 0xf;
    private static final int SUBCMD_PLUGIN_MSG = 0x10;
    private static final int SUBCMD_EXMAIL_NOTIFY = 0x11;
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

    /**
     * Pushes a message of one of the company's plugins to its accounts that are online: its kind
     * (2 a request to join a troop, any other a report), title, text and detail link.
     */
    public static void pluginMessage(BackEnd backEnd, String corpUin, int kind, String title, String text, String link) throws IOException
    {
        ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(tlvs);
        out.writeByte(31);
        out.writeShort(1);
        out.writeByte(kind);
        string(out, 131, title);
        string(out, 132, text);
        string(out, 133, link);
        push(backEnd, corpUin, SUBCMD_PLUGIN_MSG, tlvs.toByteArray());
    }

    /**
     * Tells the company's accounts that are online how many unread mails their mail boxes hold.
     */
    public static void exmailNotify(BackEnd backEnd, String corpUin, int unreadMails) throws IOException
    {
        ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(tlvs);
        out.writeByte(31);
        out.writeShort(4);
        out.writeInt(unreadMails);
        push(backEnd, corpUin, SUBCMD_EXMAIL_NOTIFY, tlvs.toByteArray());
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
