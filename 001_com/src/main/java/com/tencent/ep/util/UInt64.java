/*
 * A Number wrapper over a BigInteger, built from a BigInteger or from decimal text. toString and
 * bigIntegerValue keep the full value, while the narrowing views and the bytes use BigInteger's
 * low-order bits.
 */
package com.tencent.ep.util;

import java.math.BigInteger;

/**
 * An unsigned 64-bit number, kept in a BigInteger.
 */
public class UInt64 extends Number
{
    private final BigInteger value;

    public UInt64(BigInteger value)
    {
        this.value = value;
    }

    /**
     * @param value the number in decimal
     */
    public UInt64(String value)
    {
        // BigInteger throws NumberFormatException on text that is not a decimal number, and it
        // also accepts a leading minus.
        this(new BigInteger(value));
    }

    public BigInteger bigIntegerValue()
    {
        return value;
    }

    @Override
    public int intValue()
    {
        return value.intValue();
    }

    /**
     * The low 64 bits, so values above Long.MAX_VALUE come out negative.
     */
    @Override
    public long longValue()
    {
        return value.longValue();
    }

    @Override
    public float floatValue()
    {
        return value.floatValue();
    }

    @Override
    public double doubleValue()
    {
        return value.doubleValue();
    }

    /**
     * The eight bytes of the value, big-endian.
     */
    public byte[] getBigEndianBytes()
    {
        // longValue keeps the low 64 bits, so 18446744073709551615 becomes -1 and gives eight FF
        // bytes.
        return BytesUtil.toBytes(value.longValue());
    }

    public byte[] getBytes()
    {
        return getBigEndianBytes();
    }

    @Override
    public String toString()
    {
        return value.toString();
    }
}
