/*
 * Gives numeric TLVs typed getters that all derive from getNumber; a subclass that overrides
 * neither getNumber nor numberValue recurses without end.
 */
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

    public short getShortValue()
    {
        // Narrows by Java's Number rules and drops the high bits, so an int of 65537 reads back as
        // 1.
        return getNumber().shortValue();
    }

    public int getIntValue()
    {
        return getNumber().intValue();
    }

    public long getLongValue()
    {
        return getNumber().longValue();
    }

    public long getLong()
    {
        return getLongValue();
    }
}
