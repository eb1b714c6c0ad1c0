package com.tencent.ep.tlv;

import java.nio.ByteBuffer;

/**
 * <p>
 * Represents a TLV key-value pair, which the value is a array of long numbers.
 * </p>
 * The Type value of {@link BaseTlv} marked by this class can only be one of
 * 216,217, ... , 220
 * 
 */
public class LongArrayTlv extends BaseTlv
{
    private long[] longs;
    private byte[]  bytes;

    /**
     * Construct a LongArrayTlv
     * 
     * @param tag Must within [216, 220]
     * @param longs A array of long numbers.
     */
    public LongArrayTlv(short tag, int length, long[] longs)
    {
        super(tag, length);

        checkRange(tag, 216, 220, LongArrayTlv.class.getSimpleName());

        this.longs = longs;
        // Eight bytes per long, so 2 longs give length 16; this must be set before toBytes, which
        // sizes its buffer from it.
        this.length = longs.length * 8;
        this.bytes = toBytes(longs);
    }

    /**
     * @return the longs
     */
    public long[] getLongs()
    {
        return longs;
    }

    /**
     * @param longs the longs to set
     */
    public void setLongs(long[] longs)
    {
        this.longs = longs;
        // Update length before encoding, since toBytes allocates exactly this.length bytes.
        this.length = longs.length * 8;
        this.bytes = toBytes(longs);
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    /**
     * The bytes come out big-endian, matching ByteBuffer's default order and the readers' getLong.
     */
    private byte[] toBytes(long[] longs)
    {
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asLongBuffer().put(longs);
        return buffer.array();
    }
}
