/*
 * Builds, writes and reads a fixed-layout packet header made of eight numeric fields and an
 * optional pad. A header is created either from plain Java numbers through the public constructor
 * or from a buffer through parse. Both routes end in the private constructor, which checks the pad
 * against padNum and caches the header length. encode writes the fields in the same order that
 * parse reads them.
 */
package com.tencent.bmqq.protocol;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt8;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Client to server
 */
public class CSHeader {

    /**
     * Fields are declared in a different order from the wire; only encode and parse define the
     * byte layout.
     */
    private UInt16 pkgTotal;
    private UInt16 pkgSeq;
    private UInt8 type;
    private UInt8 padNum;
    private byte[] pad;

    /**
     * Set once by the constructor from getLength, so for this object it equals 18 plus padNum;
     * nothing else updates it.
     */
    private UInt16 length;
    private UInt16 subCmd;
    private UInt32 uin;
    private UInt32 seq;

    public UInt32 getSeq() {
        return seq;
    }

    public UInt32 getUin() {
        return uin;
    }

    public UInt16 getPkgSeq() {
        return pkgSeq;
    }

    /**
     * Adds the fixed widths of the eight header fields (18 bytes) to padNum, so padNum 3 gives a
     * 21-byte header. The pad array itself is not consulted.
     */
    public int getLength() {
        return 2 + 2 + 2 + 4 + 4 + 2 + 1 + 1 + padNum.intValue();
    }

    private CSHeader(UInt16 subCmd, UInt16 pkgTotal, UInt32 seq,
            UInt32 userId, UInt16 pkgSeq, UInt8 type, UInt8 padNum,
            byte[] pad) {
        this.subCmd = subCmd;
        this.pkgTotal = pkgTotal;
        this.seq = seq;
        this.uin = userId;
        this.pkgSeq = pkgSeq;
        this.type = type;
        this.padNum = padNum;

        // A null pad is accepted for any padNum, but a non-null pad must have exactly padNum
        // bytes; padNum 2 with a 3-byte pad throws.
        if (pad != null) {
            if (padNum.intValue() != pad.length) {
                throw new IllegalArgumentException("padLen != pad.length");
            }

            this.pad = pad;
        }

        this.length = new UInt16(getLength());
    }

    public CSHeader(int subCmd, int pkgTotal, long seq, long userId,
            int pkgSeq, short type, short padNum, byte[] pad) {
        this(new UInt16(subCmd), new UInt16(pkgTotal), new UInt32(seq),
                new UInt32(userId), new UInt16(pkgSeq), new UInt8(type),
                new UInt8(padNum), pad);
    }

    /**
     * Writes into the caller's buffer from its current position and returns that same buffer for
     * chaining. The buffer must have room for getLength bytes or be set to auto-expand.
     */
    public IoBuffer encode(IoBuffer out) {
        // headlen
        out.putShort(length.shortValue());

        // subcmd
        out.putShort(subCmd.shortValue());
        out.putShort(pkgTotal.shortValue());
        out.putInt(seq.intValue());
        out.putInt(uin.intValue());
        out.putShort(pkgSeq.shortValue());

        // type
        byte b = type.getByte();
        out.put(b);

        Byte b2 = padNum.getByte();
        out.put(b2);

        if (pad != null) {
            out.put(pad);
        }

        return out;
    }

    public IoBuffer writeTo(IoBuffer out) {
        return encode(out);
    }

    public static CSHeader readFrom(IoBuffer in) {
        return parse(in);
    }

    public static CSHeader parse(IoBuffer in) {
        // header length is read but recomputed by the constructor
        UInt16 length = new UInt16(in.getUnsignedShort());
        UInt16 subCmd = new UInt16(in.getUnsignedShort());
        UInt16 pkgTotal = new UInt16(in.getUnsignedShort());
        UInt32 seq = new UInt32(in.getUnsignedInt());
        UInt32 uin = new UInt32(in.getUnsignedInt());
        UInt16 pkgSeq = new UInt16(in.getUnsignedShort());
        // Masking with 0xFF maps the signed byte onto 0..255, so a byte 0xFF becomes 255 rather
        // than -1.
        UInt8 type = new UInt8((short) (in.get() & 0xFF));
        UInt8 padNum = new UInt8((short) (in.get() & 0xFF));
        byte[] pad = null;

        // Pad bytes are read only when padNum is non-zero; with zero the header ends at padNum and
        // pad stays null.
        if (padNum.intValue() > 0) {
            pad = new byte[padNum.intValue()];
            in.get(pad);
        }

        return new CSHeader(subCmd, pkgTotal, seq, uin, pkgSeq, type,
                padNum, pad);
    }
}
