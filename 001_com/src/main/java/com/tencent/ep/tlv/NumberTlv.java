package com.tencent.ep.tlv;

/**
 * A TLV whose value is one number. Each type overrides getNumber or numberValue.
 */
public abstract class NumberTlv extends BaseTlv
{
    public NumberTlv(short tag, int length)
    {
        super(tag, length);
    }

    public Number getNumber()
    {
        return numberValue();
    }

    public Number numberValue()
    {
        return getNumber();
    }
}
