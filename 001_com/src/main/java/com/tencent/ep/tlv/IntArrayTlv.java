package com.tencent.ep.tlv;

import java.nio.ByteBuffer;

/**
 * <p>
 * TLV key-value pair, which the value is a array of Integer type.
 * </p>
 * Type value of {@link BaseTlv} marked by this type can only be one of 211,
 * 212, ... , 215
 * 
 */
public class IntArrayTlv extends BaseTlv
{
    private int[] ints;
    private byte bytes[];

    /**
     * Construct a IntArrayTlv
     * 
     * @param tag the tag must between [211, 215]
     * @param intArray used as the value of this tlv. Suggest using the same length with the parameter of
     * "length".
     */
    public IntArrayTlv(short tag, int length, int[] intArray)
    {
        super(tag, length);

        checkRange(tag, 211, 215, IntArrayTlv.class.getSimpleName());

        this.ints = intArray;
        // Each int takes four bytes, so 3 ints give length 12; toBytes sizes its buffer from this
        // field, so it must be set first.
        this.length = intArray.length * 4;
        this.bytes = toBytes(intArray);
    }

    /**
     * @return the ints
     */
    public int[] getInts()
    {
        return ints;
    }

    /**
     * @param ints the ints to set
     */
    public void setInts(int[] ints)
    {
        this.ints = ints;

        // Must come before toBytes, which allocates this.length bytes; a stale length would
        // overflow or pad the buffer.
        this.length = ints.length * 4;

        this.bytes = toBytes(ints);
    }

    @Override
    public byte[] encodeValue()
    {
        return this.bytes;
    }

    /**
     * ByteBuffer defaults to big-endian, so the int 1 encodes as 00 00 00 01.
     */
    private byte[] toBytes(int[] ints)
    {
        ByteBuffer buffer = ByteBuffer.allocate(this.length);
        buffer.asIntBuffer().put(ints);
        return buffer.array();
    }
}
