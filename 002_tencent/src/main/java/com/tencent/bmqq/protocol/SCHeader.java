/*
 * Reads the header at the front of each packet handed to SysMsgParser.parse and exposes the fields
 * that parser dispatches and stamps on. Its layout differs from CSHeader: there is no uin, and
 * type comes right after length. It also keeps the length read from the wire instead of
 * recomputing it. The constants are subcommand codes, which are compared with getSubCmd.
 */
package com.tencent.bmqq.protocol;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt8;

import org.apache.mina.core.buffer.IoBuffer;

public class SCHeader {
    /**
     * SUBCMD_TWO and SUBCMD_SIX have no case in SysMsgParser.parse, so packets carrying them parse
     * to null there.
     */
    public static final int SUBCMD_KICK_USER = 0x0001;
    public static final int SUBCMD_TWO = 2;
    public static final int SUBCMD_NOTIFY_CLIENT = 3;
    public static final int SUBCMD_BROADCAST = 5;
    public static final int SUBCMD_SIX = 6;
    public static final int MAX_PACKET_FLAG = 0x00010000;
    public static final int SUBCMD_VAS_FLAG = 0x000b;

    public static final int SUBCMD_ACC_RECYCLE = 0x000f;
    public static final int SUBCMD_PLUGIN_MSG =  0x0010;

    public static final int SUBCMD_EXMAIL_NOTIFY = 0x0011;

    public static final int SUBCMD_CRM_PRIVILEGE = 0x0013;

    /**
     * Keeps the length exactly as read from the packet; toString prints it, while getLength
     * ignores it.
     */
    private UInt16 length;

    private UInt8 type;

    private UInt16 subCmd;
    
    private UInt32 seq;

    private UInt16 pkgTotal;

    private UInt16 pkgSeq;

    private UInt8 padNum;

    private byte[] pad = null;

    public SCHeader(UInt16 length, UInt8 type, UInt16 subCmd, UInt32 seq, UInt16 pkgTotal,
            UInt16 pkgSeq, UInt8 padNum, byte[] pad) {
        this.length = length;
        this.type = type;
        this.subCmd = subCmd;
        this.seq = seq;
        this.pkgTotal = pkgTotal;
        this.pkgSeq = pkgSeq;
        this.padNum = padNum;
        // A null pad stays null whatever padNum says, but a non-null pad must be exactly padNum
        // bytes long.
        if (pad != null) {
            if (this.padNum.intValue() != pad.length) {
                throw new IllegalArgumentException("padNum != pad.length");
            }

            this.setPad(pad);
        }
    }

    /**
     * Recomputes the size from field widths instead of returning the stored length: 14 fixed bytes
     * plus padNum, which gives 14 for padNum 0. This is the number of bytes parse consumes.
     */
    public int getLength() {
        return 2 + 1 + 2 + 4 + 2 + 2 + 1 + padNum.intValue();
    }

    public int getSubCmd() {
        return subCmd.intValue();
    }

    public int getPkgTotal() {
        return pkgTotal.intValue();
    }

    public int getPkgSeq() {
        return pkgSeq.intValue();
    }
    
    public int getSeq(){
    	return seq.intValue();
    }

    /**
     * Consumes 14 bytes plus padNum pad bytes and leaves the buffer at the body that follows.
     * IoBuffer getters throw BufferUnderflowException when the packet is shorter than that.
     */
    public static SCHeader parse(IoBuffer in) {
        UInt16 length = new UInt16(in.getUnsignedShort());
        UInt8 type = new UInt8((short) (in.get() & 0xFF));
        UInt16 subCmd = new UInt16(in.getUnsignedShort());
        UInt32 seq = new UInt32(in.getUnsignedInt());
        UInt16 pkgTotal = new UInt16(in.getUnsignedShort());
        UInt16 pkgSeq = new UInt16(in.getUnsignedShort());
        UInt8 padNum = new UInt8((short) (in.get() & 0xFF));
        byte[] pad = null;

        if (padNum.intValue() > 0) {
            pad = new byte[padNum.intValue()];
            in.get(pad);
        }

        return new SCHeader(length, type, subCmd, seq, pkgTotal, pkgSeq, padNum, pad);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Pad bytes are not printed; only padNum shows how many there are.
        sb.append("length ").append(length).append(" type ").append(type).append(" subcmd ")
                .append(subCmd).append(" seq ").append(seq).append(" pkgTotal ").append(pkgTotal)
                .append(" pkgSeq ").append(pkgSeq).append(" padNum ").append(padNum);

        return sb.toString();
    }

    public byte[] getPad() {
        return pad;
    }

    public void setPad(byte[] pad) {
        this.pad = pad;
    }
}
