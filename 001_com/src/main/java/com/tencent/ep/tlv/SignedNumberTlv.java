/*
 * Limits the signed numeric TLVs to tags 1 to 30 inclusive, checked after the tag and length
 * fields are set.
 */
package com.tencent.ep.tlv;

/**
 * Byte, short, int and long values: tags [1, 30].
 */
public abstract class SignedNumberTlv extends NumberTlv
{
    public SignedNumberTlv(short tag, int length)
    {
        super(tag, length);
        checkRange(tag, 1, 30, SignedNumberTlv.class.getSimpleName());
    }
}
