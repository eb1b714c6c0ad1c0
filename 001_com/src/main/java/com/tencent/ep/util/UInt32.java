/*
 * A Number wrapper for a 32-bit unsigned value held in a long: the wider views return it
 * unchanged, and intValue and getBytes narrow it first.
 */
package com.tencent.ep.util;

/**
 * An unsigned 32-bit number (0 to 4294967295), kept in a long.
 */
public class UInt32 extends Number
{
    private final long value;

    public UInt32(long value)
    {
        this.value = value;
    }

    @Override
    public int intValue()
    {
        // Narrowing keeps the low 32 bits, so 4294967295 comes back as -1 and 2147483648 as
        // Integer.MIN_VALUE.
        return (int) value;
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
     * The four bytes of the value, big-endian.
     */
    public byte[] getBytes()
    {
        // The same narrowing happens before packing, so 4294967295 becomes -1, whose four bytes
        // are all FF.
        return BytesUtil.toBytes((int) value);
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
