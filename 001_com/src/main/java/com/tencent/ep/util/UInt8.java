/*
 * A Number wrapper for an 8-bit unsigned value held in a short, so 0 to 255 read back without a
 * sign through every numeric view. getByte, toByte and getBytes all narrow it to the raw byte.
 */
package com.tencent.ep.util;

/**
 * An unsigned 8-bit number (0 to 255), kept in a short.
 */
public class UInt8 extends Number
{
    private final short value;

    public UInt8(short value)
    {
        this.value = value;
    }

    @Override
    public short shortValue()
    {
        return value;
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

    public byte getByte()
    {
        // The cast keeps the low 8 bits: 200 becomes the byte -56 and 255 becomes -1.
        return (byte) value;
    }

    public byte toByte()
    {
        return (byte) value;
    }

    /**
     * The one byte of the value.
     */
    public byte[] getBytes()
    {
        return new byte[] { (byte) value };
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
