package com.tencent.mobileqq.utils.httputils;

/**
 * Reads numbers out of packet bytes.
 */
public class PkgTools
{
    /**
     * The 4 bytes at the offset as a big-endian unsigned number.
     */
    public static long getUnsignedInt(byte[] data, int offset)
    {
        return ((data[offset] & 0xffL) << 24) | ((data[offset + 1] & 0xffL) << 16) | ((data[offset + 2] & 0xffL) << 8)
                | (data[offset + 3] & 0xffL);
    }
}
