/*
 * Defines the base shared by all TLV entries: the tag and length fields, the encoding hook, the
 * tag range check that every subtype runs, and static create overloads that choose the entry class
 * from the Java type of the value. Overloads are resolved by static type, so create(tag, len, 5)
 * builds an IntTlv; a ByteTlv needs a byte cast and a LongTlv needs a long literal. Only the
 * byte[] overload looks at the tag, and it can return null.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.ep.util.UInt8;

/**
 * One tag-length-value entry: a one-byte tag, a two-byte length and the value's bytes. The tag
 * range tells the value's type (see TlvReader.readTlv).
 */
public abstract class BaseTlv
{
    protected short tag;
    protected int length;

    public BaseTlv(short tag, int length)
    {
        this.tag = tag;
        this.length = length;
    }

    public short getTag()
    {
        return tag;
    }

    public int getLength()
    {
        return length;
    }

    /**
     * The value's bytes as they go on the wire. Each type overrides this or getBytes.
     */
    public byte[] encodeValue()
    {
        // encodeValue and getBytes call each other, so a subclass that overrides neither recurses
        // until StackOverflowError.
        return getBytes();
    }

    public byte[] getBytes()
    {
        return encodeValue();
    }

    /**
     * @throws TlvException when tag is outside [min, max]
     */
    public static void checkRange(short tag, int min, int max, String typeName)
    {
        // Both bounds are inclusive: a tag of 31 checked against [1, 30] for SignedNumberTlv
        // throws with the message "SignedNumberTlv: Tag = 31 is out of [1, 30]", while 1 and 30
        // pass.
        if (tag < min || tag > max)
        {
            throw new TlvException(typeName + ": Tag = " + tag + " is out of [" + min + ", " + max + "]");
        }
    }

    public static void checkTag(short tag, int min, int max, String typeName)
    {
        checkRange(tag, min, max, typeName);
    }

    public static BaseTlv create(short tag, int length, byte value)
    {
        // The length given here and in the other overloads is passed on as it is; the ByteTlv,
        // IntTlv and LongTlv constructors replace it with their fixed size.
        return new ByteTlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, short value)
    {
        return new ShortTlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, int value)
    {
        return new IntTlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, long value)
    {
        return new LongTlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, UInt8 value)
    {
        return new UInt8Tlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, UInt16 value)
    {
        return new UInt16Tlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, UInt32 value)
    {
        return new UInt32Tlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, UInt64 value)
    {
        return new UInt64Tlv(tag, length, value);
    }

    public static BaseTlv create(short tag, int length, String text)
    {
        return new StringTlv(tag, length, text);
    }

    /**
     * Binary data is a BinTlv in [161, 170] and a ByteArrayTlv in [201, 205]; other tags (unknown
     * entries that were skipped) give null.
     */
    public static BaseTlv create(short tag, int length, byte[] data)
    {
        // For example, tag 165 gives a BinTlv, 203 gives a ByteArrayTlv, and 180, which lies
        // between the two ranges, gives null; the BinTlv is built without the length argument.
        if (161 <= tag && tag <= 170)
        {
            return new BinTlv(tag, data);
        }
        if (201 <= tag && tag <= 205)
        {
            return new ByteArrayTlv(tag, length, data);
        }
        return null;
    }

    public static BaseTlv create(short tag, int length, BaseTlv[] tlvs)
    {
        return new TlvArrayTlv(tag, length, tlvs);
    }

    public static BaseTlv create(short tag, int length, short[] values)
    {
        return new ShortArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, int[] values)
    {
        return new IntArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, long[] values)
    {
        return new LongArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, UInt8[] values)
    {
        return new UInt8ArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, UInt16[] values)
    {
        return new UInt16ArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, UInt32[] values)
    {
        return new UInt32ArrayTlv(tag, length, values);
    }

    public static BaseTlv create(short tag, int length, UInt64[] values)
    {
        return new UInt64ArrayTlv(tag, length, values);
    }
}
