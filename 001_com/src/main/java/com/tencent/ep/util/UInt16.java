/*
 * A Number wrapper for a 16-bit unsigned value held in an int: every numeric view returns the int
 * unchanged, and getBytes hands a short to BytesUtil.
 */
package com.tencent.ep.util;

/**
 * An unsigned 16-bit number (0 to 65535), kept in an int.
 */
public class UInt16 extends Number
{
    private final int value;

    public UInt16(int value)
    {
        this.value = value;
    }

    @Override
    public int intValue()
    {
        return value;
    }

    @Override
    public long longValue()
    {
        return value;
    }

    @Override
    public float floatValue()
    {
        return value;
    }

    @Override
    public double doubleValue()
    {
        return value;
    }

    /**
     * The two bytes of the value, big-endian.
     */
    public byte[] getBytes()
    {
        // The cast keeps only the low 16 bits, so 65535 becomes the short -1, whose two bytes are
        // both FF, and higher bits are dropped.
        return BytesUtil.toBytes((short) value);
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
