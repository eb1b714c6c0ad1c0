package com.tencent.ep.tlv;

import java.nio.ByteBuffer;

/**
 * <p>
 * TLV key-value pair. The value is a array of short numbers
 * </p>
 * The Type value of {@link BaseTlv} marked by this class can only be one of
 * 206, 207, ... , 210
 * 
 */
public class ShortArrayTlv extends BaseTlv
{
    private short[] shorts;
    private byte[]  bytes;

    /**
     * @param tag must within [206, 210]
     * @param shorts used as the value of this tlv.
     */
    public ShortArrayTlv(short tag, int length, short[] shorts)
    {
        super(tag, length);

        checkRange(tag, 206, 210, ShortArrayTlv.class.getSimpleName());

        this.shorts = shorts;
        // Two bytes per short, so 5 shorts give length 10; toBytes depends on this being set
        // first.
        this.length = shorts.length * 2;
        this.bytes = toBytes(shorts);
    }

    /**
     * @return the shorts
     */
    public short[] getShorts()
    {
        return shorts;
    }

    /**
     * @param shorts the shorts to set
     */
    public void setShorts(short[] shorts)
    {
        this.shorts = shorts;
        // The order matters: toBytes reads this.length to size its buffer.
        this.length = shorts.length * 2;
        this.bytes = toBytes(shorts);
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    /**
     * The bytes are big-endian, the ByteBuffer default, matching the reader's getShort.
     */
    private byte[] toBytes(short[] shorts)
    {
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asShortBuffer().put(shorts);
        return buffer.array();
    }
}
