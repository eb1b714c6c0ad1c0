/*
 * Holds one signed 16-bit number as a TLV entry, and encodeValue turns it into bytes through
 * BytesUtil.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;

public class ShortTlv extends SignedNumberTlv
{
    private short value;

    public ShortTlv(short tag, int length, short value)
    {
        // The length argument is unused; a short always takes 2 bytes.
        super(tag, 2);
        this.value = value;
    }

    @Override
    public Number numberValue()
    {
        return this.value;
    }

    /**
     * @return the value
     */
    public short getValue()
    {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(short value)
    {
        this.value = value;
    }

    @Override
    public byte[] encodeValue()
    {
        return BytesUtil.toBytes(this.value);
    }
}
