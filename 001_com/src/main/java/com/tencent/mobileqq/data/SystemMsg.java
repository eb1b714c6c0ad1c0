package com.tencent.mobileqq.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.HexUtil;

/**
 * A system message of the account's system conversation (uin 9998): a friend request or its
 * answer, or a troop's request, invitation or answer. The message record's msgtype tells which
 * (see isSystemMessage and isTroopSystemMessage); its msg holds these fields as a hex JCE struct.
 */
public class SystemMsg extends JceStruct
{
    /** A friend request to the account, its answers by the asked account and a friend's adding. */
    public static final int TYPE_ADD_REQUEST = 187;
    public static final int TYPE_ADD_AGREED = 188;
    public static final int TYPE_ADD_REFUSED = 190;
    /** A request to join a troop the account owns, and its answers to the requester. */
    public static final int TYPE_JOIN_REQUEST = 84;
    public static final int TYPE_JOIN_AGREED = 85;
    public static final int TYPE_JOIN_REFUSED = 86;

    /** The text the list shows. */
    public String message;
    /** The verify message the requester wrote. */
    public String sMsg;
    public byte[] auth;
    public long lToMobile;
    /** A troop message's operation: 2 agreed, 3 refused. */
    public byte op;
    public String troopCode;
    public String managerUin;
    public String requestUin;

    public static boolean isSystemMessage(int msgType)
    {
        return (msgType >= 187 && msgType <= 191) || (msgType >= -1011 && msgType <= -1006);
    }

    public static boolean isTroopSystemMessage(int msgType)
    {
        return (msgType >= 35 && msgType <= 37) || msgType == 46 || (msgType >= 84 && msgType <= 87)
                || (msgType >= -1023 && msgType <= -1020);
    }

    /**
     * The text that tells a message of the type: a string taking the sender's nick and the
     * troop's name; a type without its own text is told as a system message.
     */
    public static int summaryOf(int msgType)
    {
        switch (msgType)
        {
            case TYPE_ADD_REQUEST:
                return R.string.sysmsg_add_request;
            case TYPE_ADD_AGREED:
                return R.string.sysmsg_add_agreed;
            case TYPE_JOIN_REQUEST:
                return R.string.sysmsg_join_request;
            case TYPE_JOIN_AGREED:
                return R.string.sysmsg_join_agreed;
            case TYPE_JOIN_REFUSED:
                return R.string.sysmsg_join_refused;
            case TYPE_ADD_REFUSED:
                return R.string.sysmsg_add_refused;
            default:
                return R.string.system_message;
        }
    }

    /**
     * The system message a record's msg holds, or null when it holds none.
     */
    public static SystemMsg decode(QQAppInterface app, String msg, String senderUin, int msgType)
    {
        if (msg == null || msg.length() == 0)
        {
            return null;
        }
        try
        {
            JceInputStream in = new JceInputStream(HexUtil.hexStr2Bytes(msg));
            in.setServerEncoding("UTF-8");
            SystemMsg systemMsg = new SystemMsg();
            systemMsg.readFrom(in);
            return systemMsg;
        } catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * The fields as a record's msg holds them.
     */
    public String encode()
    {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        writeTo(out);
        return HexUtil.bytes2HexStr(out.toByteArray());
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        write(out, message, 0);
        write(out, sMsg, 1);
        write(out, auth, 2);
        out.write(lToMobile, 3);
        out.write(op, 4);
        write(out, troopCode, 5);
        write(out, managerUin, 6);
        write(out, requestUin, 7);
    }

    private static void write(JceOutputStream out, Object value, int tag)
    {
        if (value != null)
        {
            out.write(value, tag);
        }
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        message = in.readString(0, false);
        sMsg = in.readString(1, false);
        auth = in.read(new byte[0], 2, false);
        lToMobile = in.read(lToMobile, 3, false);
        op = in.read(op, 4, false);
        troopCode = in.readString(5, false);
        managerUin = in.readString(6, false);
        requestUin = in.readString(7, false);
    }
}
