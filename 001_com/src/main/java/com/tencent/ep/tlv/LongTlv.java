/*
 * Holds one signed long as an eight-byte TLV value that BytesUtil encodes big-endian; the tag must
 * lie in [1, 30].
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;

public class LongTlv extends SignedNumberTlv
{
    private long value;

    public LongTlv(short tag, int length, long value)
    {
        // The length argument is ignored; a long value always occupies 8 bytes.
        super(tag, 8);
        this.value = value;
    }

    @Override
    public Number numberValue()
    {
        return this.value;
    }

    public long getValue()
    {
        return value;
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    @Override
    public byte[] encodeValue()
    {
        // For example, -1 encodes as eight FF bytes.
        return BytesUtil.toBytes(this.value);
    }
}
