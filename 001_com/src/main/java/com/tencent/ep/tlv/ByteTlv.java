/*
 * Holds one signed byte as a TLV whose encoded value is that single byte. The tag must lie in [1,
 * 30], or the SignedNumberTlv constructor throws TlvException.
 */
package com.tencent.ep.tlv;

public class ByteTlv extends SignedNumberTlv
{
    private byte value;

    public ByteTlv(short tag, int length, byte value)
    {
        // The length argument is ignored; a byte value always occupies 1 byte.
        super(tag, 1);
        this.value = value;
    }

    @Override
    public Number numberValue()
    {
        return this.value;
    }

    public byte getValue()
    {
        return value;
    }

    public void setValue(byte value)
    {
        this.value = value;
    }

    @Override
    public byte[] encodeValue()
    {
        return new byte[] { this.value };
    }
}
