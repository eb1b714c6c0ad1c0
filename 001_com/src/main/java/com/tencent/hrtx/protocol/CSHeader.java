/*
 * Models the header of CS protocol packets and moves it to and from a MINA IoBuffer. encode writes
 * the fields in declaration order and decode reads them back in the same order, so the two must
 * always change together. The fixed part is 18 bytes, followed by padLen pad bytes. length is
 * always derived from padLen rather than taken from the wire.
 */
package com.tencent.hrtx.protocol;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt8;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * class: CSHeader.java, header of the CS protocol packets.
 *
 */
public class CSHeader
{
    // len : the length of the header ( includes the length self ).
    private UInt16 length;
    // cmd : used to identify the type of message .
    private UInt16 cmd;
    // flag : flag field .
    private UInt16 flag;
    // uin : user id .
    private UInt32 uin;
    // seq :this field is used to identify a complete sequence number that was
    // sent .
    private UInt32 seq;
    // version : the version number of the communication protocol.
    private UInt16 version;
    // type : this field is used to indicate the data type of the current
    // package information.
    private UInt8 type;
    // size of pad data,
    private UInt8 padLen;
    // pad data.
    private byte[] pad;

    /**
     * Gets the value of {@link #uin}
     * 
     * @return the {@link #uin}
     */
    private UInt32 getUin()
    {
        return uin;
    }

    /**
     * Gets the value of {@link #version}
     * 
     * @return the {@link #version}
     */
    private UInt16 getVersion()
    {
        return version;
    }

    private int getHeaderLength()
    {
        // 18 is the fixed part: three 2-byte fields, two 4-byte fields, a 2-byte version and two
        // 1-byte fields.
        return padLen.intValue() + 18;
    }
    
    private CSHeader(UInt16 cmd, UInt16 flag, UInt32 uin, UInt32 seq,
            UInt16 version, UInt8 type, UInt8 padLen, byte[] pad)
    {
        this.cmd = cmd;
        this.flag = flag;
        this.uin = uin;
        this.seq = seq;
        this.version = version;
        this.type = type;
        this.padLen = padLen;

        // A null pad is accepted whatever padLen says, but a given pad must be exactly padLen
        // bytes long or construction throws.
        if (pad != null)
        {
            if (padLen.intValue() != pad.length)
            {
                throw new IllegalArgumentException("padLen != pad.length");
            }
            this.pad = pad;
        }
        // For example, with padLen 3 the stored length is 21.
        this.length = new UInt16(18 + padLen.intValue());
    }

    public CSHeader(int cmd, long uin, long seq, int version)
    {
        // Flag, type and padLen are zero and there is no pad, so a header built this way always
        // encodes to exactly 18 bytes.
        this(new UInt16(cmd), new UInt16(0), new UInt32(uin), new UInt32(seq),
                new UInt16(version), new UInt8((short) 0), new UInt8(
                        (short) 0), null);
    }

    /**
     * write the header into the buffer.
     * @param buffer buffer which the header is written to
     * @return IoBuffer the same buffer
     */
    public final IoBuffer encode(IoBuffer buffer)
    {
        // Every multi-byte field here and in decode uses the buffer's current byte order.
        buffer.putShort(length.shortValue());
        buffer.putShort(cmd.shortValue());
        buffer.putShort(flag.shortValue());
        buffer.putInt(uin.intValue());
        buffer.putInt(seq.intValue());
        buffer.putShort(version.shortValue());
        buffer.put(type.toByte());
        buffer.put(padLen.toByte());
        if (pad != null)
        {
            buffer.put(pad);
        }
        return buffer;
    }

    /**
     * 
     * @param in data which need to be decoded
     * @return CSHeader
     */
    public static CSHeader decode(IoBuffer in)
    {
        // The length read from the wire is not kept; the new header recomputes it from the pad
        // length.
        UInt16 tlen = new UInt16(in.getUnsignedShort());
        UInt16 tCmd = new UInt16(in.getUnsignedShort());
        UInt16 tFlag = new UInt16(in.getUnsignedShort());
        UInt32 tUin = new UInt32(in.getUnsignedInt());
        UInt32 tSeq = new UInt32(in.getUnsignedInt());
        UInt16 tVersion = new UInt16(in.getUnsignedShort());
        UInt8 tType = new UInt8((short) (in.get() & 0xFF));
        UInt8 tPadLen = new UInt8((short) (in.get() & 0xFF));
        byte[] bytes = null;
        // When padLen is zero, bytes stays null, which the constructor accepts.
        if (tPadLen.intValue() > 0)
        {
            bytes = new byte[tPadLen.intValue()];
            in.get(bytes);
        }
        CSHeader csHeader = new CSHeader(tCmd, tFlag, tUin, tSeq, tVersion,
                tType, tPadLen, bytes);
        return csHeader;
    }
}
