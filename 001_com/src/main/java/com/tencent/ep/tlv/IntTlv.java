/*
 * Holds one signed int as a four-byte TLV value that BytesUtil encodes big-endian; the tag must
 * lie in [1, 30].
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;

public class IntTlv extends SignedNumberTlv
{
    private int value;

    public IntTlv(short tag, int length, int value)
    {
        // The length argument is ignored; an int value always occupies 4 bytes.
        super(tag, 4);
        this.value = value;
    }

    @Override
    public Number numberValue()
    {
        return this.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    @Override
    public byte[] encodeValue()
    {
        // For example, 258 encodes as 00 00 01 02.
        return BytesUtil.toBytes(this.value);
    }
}
