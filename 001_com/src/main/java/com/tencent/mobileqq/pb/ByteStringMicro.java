/*
 * Wraps its own copy of a byte array; copyFrom clones the input so later changes to the caller's
 * array do not reach it.
 */
package com.tencent.mobileqq.pb;

/**
 * The value of a bytes field: a copy of the bytes it was made from.
 */
public final class ByteStringMicro
{
    final byte[] bytes;

    private ByteStringMicro(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes)
    {
        return new ByteStringMicro(bytes.clone());
    }
}
